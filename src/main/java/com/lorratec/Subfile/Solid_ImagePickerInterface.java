package com.lorratec.Subfile;

/**
 * Callbacks from Solid_ImagePicker. pickSource carries one of the PICK_SOURCE_* values, and
 * orient may be null.
 */
public interface Solid_ImagePickerInterface 
{
	void onPicturePicked(String path,String orient,int pickSource);
	void onErrorWhilePick(String error);
	void onStartPickFromCameraError(String error);
}
