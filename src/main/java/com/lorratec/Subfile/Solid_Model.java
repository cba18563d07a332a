/*
 * Holds three int values set at construction and read through getters; same-package code can also
 * write the fields.
 */
package com.lorratec.Subfile;

public class Solid_Model {

    int first;
    int second;
    int third;

    public Solid_Model(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }
}
