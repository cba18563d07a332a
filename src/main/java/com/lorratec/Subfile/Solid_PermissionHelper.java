/*
 * Asks for Android runtime permissions for an activity and reports the outcome to a listener.
 * goWithPermission stores the activity and the permission list in static Builder fields. start()
 * builds the helper, whose constructor requests only the missing permissions on API 23 and up, or
 * calls onPermissionGranted at once. The activity must pass its permission result to the static
 * onRequestPermissionsResult, which shows a dialog naming the permission groups still denied.
 * Because the listener, activity and permission list are static, only the latest request is
 * tracked, and a second start() replaces the first.
 */
package com.lorratec.Subfile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera.R;

@TargetApi(23)
public class Solid_PermissionHelper {

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other code are ignored.
     */
    private final static int REQUEST_CODE = 1337;

    /**
     * Set by each constructor call and read later by the result handler and the dialog buttons.
     */
    private static PermissionListener last_listener;
    @StringRes
    private static int last_messsage_fail;

    public interface PermissionListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    public static class Builder {
        /**
         * These static fields are shared by all builders, so each goWithPermission call overwrites
         * the values of the last one.
         */
        public static String[] permission;
        public static Activity activity;
        /**
         * The permissions that are still not granted, computed again before the request and again
         * before the dialog.
         */
        private static String[] topermission;

        @StringRes
        private int messsage_fail;
        private PermissionListener listener;

        /**
         * The private constructor makes goWithPermission the only way to get a builder.
         */
        private Builder() {}

        /**
         * listener may be null; then no grant or deny callbacks are made.
         */
        public static Builder goWithPermission(@NonNull Activity activity, @NonNull String[] permission,@Nullable PermissionListener listener) {
            Builder builder = new Builder();
            Builder.permission = permission;
            Builder.activity = activity;
            builder.listener = listener;
            return builder;
        }

        /**
         * All the work happens in the constructor; the returned object holds no state of its own.
         */
        public Solid_PermissionHelper start() {
            return new Solid_PermissionHelper(this);
        }
    }

    @SuppressLint("NewApi")
    private Solid_PermissionHelper(Builder builder) {
        last_listener = builder.listener;
        last_messsage_fail = builder.messsage_fail;

        // Below API 23 permissions are granted at install time, so the listener is told at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Builder.topermission = checkDeniedPermission(Builder.permission, Builder.activity);
            // Example: asking for camera and storage with camera already granted sends a request
            // for storage only.
            if (Builder.topermission.length > 0) {
                Builder.activity.requestPermissions(Builder.topermission, REQUEST_CODE);
            } else if (last_listener != null) {
                last_listener.onPermissionGranted();
            }
        } else if (last_listener != null) {
            last_listener.onPermissionGranted();
        }
    }

    /**
     * Keeps the input order and returns an empty array when every permission is granted.
     */
    private static String [] checkDeniedPermission(String[] permission, Activity activity){
        List<String> toPermissionList = new ArrayList<>();
        for(String permissionItem : permission) {
            if (activity.checkSelfPermission(permissionItem) != PackageManager.PERMISSION_GRANTED) {
                toPermissionList.add(permissionItem);
            }
        }
        return toPermissionList.toArray(new String[toPermissionList.size()]);
    }

    /**
     * Only grantResults are read, not the permission names. Each granted entry calls
     * onPermissionGranted, so results [GRANTED, DENIED] give one grant call and then the dialog.
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                                  @NonNull int[] grantResults) {
        List<Integer> deniedResult = new ArrayList<>();
        switch (requestCode) {
            case REQUEST_CODE: {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        deniedResult.add(result);
                    } else if (last_listener !=  null) {
                        last_listener.onPermissionGranted();
                    }
                }
                if (deniedResult.size() > 0) {
                    showFailLastMessage(activity);
                }
                break;
            }
        }
    }

    private static void showFailLastMessage(@NonNull final Activity activity) {
        // Checks again with the static Builder.activity rather than the activity argument, so the
        // dialog lists what is still missing now.
        Builder.topermission = checkDeniedPermission(Builder.permission, Builder.activity);

        String toFailedMessage = (checkFailedMessage(Builder.topermission));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setMessage(toFailedMessage);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // only dismisses the dialog
            }
        });
        // No calls onPermissionDenied and finishes the activity, but only when a listener is set;
        // without one, the dialog just closes.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (last_listener !=  null) {
                    last_listener.onPermissionDenied();
                    activity.finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Maps each still-missing permission to group labels from the Solid_AppConst arrays, in the
     * map's insertion order. A permission found in no group adds nothing, and labels are not
     * merged.
     */
    private static String checkFailedMessage(String [] topermission){

        LinkedHashMap<String, List<String>> permissionMap = new LinkedHashMap<>();

        permissionMap.put("Calendar",   Arrays.asList(Solid_AppConst.CALENDAR));
        permissionMap.put("Camera",     Arrays.asList(Solid_AppConst.CAMERA));
        permissionMap.put("Contacts",   Arrays.asList(Solid_AppConst.CONTACTS));
        permissionMap.put("Location",   Arrays.asList(Solid_AppConst.LOCATION));
        permissionMap.put("Microphone", Arrays.asList(Solid_AppConst.MICROPHONE));
        permissionMap.put("Phone",      Arrays.asList(Solid_AppConst.PHONE));
        permissionMap.put("Sensors",    Arrays.asList(Solid_AppConst.SENSORS));
        permissionMap.put("SMS",        Arrays.asList(Solid_AppConst.SMS));
        permissionMap.put("Storage",    Arrays.asList(Solid_AppConst.STORAGE));

        List<String> toFailedMessage = new ArrayList<>();
        String failedMsg = null;

        for(String aTopermission : topermission){
            for(int j = 0; j < permissionMap.size(); j++ ) {
                // Index j pairs values with keys because a LinkedHashMap gives both in insertion
                // order.
                List toCheckList = (permissionMap.values().toArray(new List[permissionMap.values().size()]))[j];
                for(int k = 0; k < toCheckList.size(); k++){
                    if(aTopermission.equals(toCheckList.get(k))){
                        toFailedMessage.add((String) (permissionMap.keySet().toArray())[j]);
                    }
                }
            }
        }

        if(toFailedMessage.size() > 0 ){
            failedMsg = TextUtils.join(",", toFailedMessage);
        }

        // Singular or plural is chosen by the number of labels. For example, one missing camera
        // permission gives "Camera" plus the isFailed string, while two missing storage
        // permissions give two labels and the areFailed string.
        if(toFailedMessage.size() == 1){
            return failedMsg + " " + Builder.activity.getString(R.string.isFailed);
        }else {
            return failedMsg + " " + Builder.activity.getString(R.string.areFailed);
        }
    }
}
