/*
 * Runs image picking for an Activity that also implements Solid_ImagePickerInterface, and reports
 * each result or failure through that interface. SetImagePickerListener must be called first,
 * because every other method uses the listener and the Activity it stores. For the camera,
 * StartPickFromCamera sets up a temp file name and a new MediaStore entry, then launches the
 * capture intent with PICK_IMAGE_CAMERA. The later result is handed to PickImageFromCamera, which
 * reads the m_photo and mCapturedImageURI fields set by that earlier call. PickImageFromGallery
 * turns a picked uri into a file path, or re-saves the image as a JPEG when no path can be found.
 */
package com.lorratec.Subfile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera.R;
import superimpose.levitatecamera.magiclevitation.fly.in.air.bigcamera.Solid_TouchRetouchActivity;

/**
 * Helper class for selecting image from Library, or Camera and Picassa
 *
 */
public class Solid_ImagePicker {
    /**
     * MediaStore row created by StartPickFromCamera; PickImageFromCamera resolves it to a file
     * path when the camera result has no intent.
     */
    private Uri mCapturedImageURI;
    public final static int PICK_IMAGE_REQUEST = 301;
    /**
     * Request code for the capture intent; the Activity's result handler has to match it to route
     * the result to PickImageFromCamera.
     */
    public final static int PICK_IMAGE_CAMERA = 303;
    /**
     * The PICK_SOURCE_* values are passed as pickSource: LIBRARY when the uri gave a file path,
     * CAMERA for captures, and PICASA when the image had to be decoded and re-saved.
     */
    public final static int PICK_SOURCE_LIBRARY = 701;
    public final static int PICK_SOURCE_CAMERA = 702;
    public final static int PICK_SOURCE_PICASA = 703;
    /**
     * Stays null until StartPickFromCamera runs, so calling PickImageFromCamera before that fails
     * at m_photo.exists().
     */
    File m_photo;
    Solid_ImagePickerInterface m_pickerCaller;
    Activity m_Activity;

    public void SetImagePickerListener(Solid_ImagePickerInterface theActivity) {
        m_pickerCaller = theActivity;
        // The cast needs the listener to be an Activity, or it throws ClassCastException.
        m_Activity = (Activity) theActivity;
    }

    public void PickImageFromGallery(Uri uri) {
        String orient = null;
        String realPath = null;
        Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Activity.RESULT_OK");
        Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "uri = " + uri.toString());
        // uri must not be null, since it is already dereferenced by the log call above this check.
        if (uri.equals(Uri.EMPTY)) {
            m_pickerCaller.onErrorWhilePick(m_Activity.getString(R.string.text_error));
        } else {
            boolean isPhotoSelected = true;
            // try to parse orientation
            orient = Solid_SystemOperations.GetOrientationFromUri(uri, m_Activity);
            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Got the orientation");
            //try to parse path from uri
            realPath = Solid_SystemOperations.getPathFromUri(uri,m_Activity);
            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Got the path!!! = " + realPath);
            // No file path means the image can only be read through the content resolver, so it is
            // decoded and written to a temp file.
            if(realPath == null){
                try {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(m_Activity.getContentResolver(), uri);
                    if(bmp == null){
                        Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "bmp = null");
                        m_pickerCaller.onErrorWhilePick(m_Activity.getString(R.string.text_error));
                    } else {
                        Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "bmp w = " + bmp.getWidth() + ", h = " + bmp.getHeight());
                        // The fixed name means each such pick overwrites the previous temp file.
                        String fileName = Solid_SystemOperations.GetTempFolderPath() + File.separator + "share_t.jpg";
                        FileOutputStream out = new FileOutputStream(fileName);
                        // Quality 100 is the highest JPEG quality; a failed compress is only
                        // logged, and the path is still reported.
                        if(bmp.compress(Bitmap.CompressFormat.JPEG, 100, out) == false){
                            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "haven't saved" );
                        }
                        out.close();
                        m_pickerCaller.onPicturePicked(fileName, null, PICK_SOURCE_PICASA);
                    }
                } catch (FileNotFoundException e) {
                    Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "FileNotFoundException");
                    e.printStackTrace();
                    m_pickerCaller.onErrorWhilePick(m_Activity.getString(R.string.text_error));
                } catch (IOException e) {
                    Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "IOException");
                    e.printStackTrace();
                    m_pickerCaller.onErrorWhilePick(m_Activity.getString(R.string.text_error));
                }
            } else {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opt.inSampleSize     = 1;
                // Decodes only the header, so no pixel memory is allocated; a null outMimeType
                // means the file could not be read as an image.
                opt.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(realPath, opt);
                if (opt.outMimeType == null) {
                    isPhotoSelected = false;
                }
                if(isPhotoSelected){
                    m_pickerCaller.onPicturePicked(realPath, orient, PICK_SOURCE_LIBRARY);
                } else {
                    m_pickerCaller.onErrorWhilePick(m_Activity.getString(R.string.text_error));
                }
            }
        }
    }

    /**
     * Handles a camera result. StartPickFromCamera must have run first so that m_photo is set.
     * There are three cases: the temp file exists (its orientation is read from the intent's uri
     * when there is one); there is no intent data, so mCapturedImageURI is used, and a path that
     * cannot be found reports an error; or the intent carries a uri.
     */
    public void PickImageFromCamera(Intent data) {
            String realPath = null;
            String orient = null;
            Uri uri = null;
            // The file exists only if the camera wrote to m_photo's path, as in the branch that
            // passes that path as EXTRA_OUTPUT; otherwise the image is found through the
            // MediaStore entry or the intent's uri.
            if (m_photo.exists()) {
                Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "m_photo exists... " + m_photo.getAbsolutePath());
                // The intent can be null when EXTRA_OUTPUT was used, so orient then stays null.
                uri = data != null ? data.getData() : null;
                if (uri != null)
                    orient = Solid_SystemOperations.getImageOrientation(uri,m_Activity);
                m_pickerCaller.onPicturePicked(m_photo.getAbsolutePath(), orient, PICK_SOURCE_CAMERA);
            } else {
                Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "m_photo doesn't exist... take data");
                // With no intent, the image is looked up through the MediaStore entry inserted
                // when the capture started.
                if (data == null) {
                    Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "It's a motorola Xoom gues");
                    realPath = Solid_SystemOperations.getPathFromUri(this.mCapturedImageURI,m_Activity);
                    Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "path for picture is = " + realPath);
                    if (realPath == null) {
                        m_pickerCaller.onErrorWhilePick(m_Activity.getString(R.string.text_error));
                        return;
                    }
                    // The MediaStore orientation is passed as the fallback for the EXIF value, but
                    // an EXIF read error replaces both with "0".
                    orient = Solid_SystemOperations.getImageOrientation(this.mCapturedImageURI,m_Activity);
                    try {
                        ExifInterface exif = new ExifInterface(realPath);
                        String attr = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                        Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "exif attr = " + attr);
                        orient = Solid_SystemOperations.GetOrientFromExifAttr(attr, orient);

                    } catch (IOException e) {
                        orient = "0";
                    }
                    m_pickerCaller.onPicturePicked(realPath, orient, PICK_SOURCE_CAMERA);
                } else {
                    Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "no one variant has been chosed");
                    uri = data.getData();
                    try {
                        if (uri != null) {
                            String realPath1 = Solid_SystemOperations.getPathFromUri(uri,m_Activity);
                            String orient1 = Solid_SystemOperations.getImageOrientation(uri,m_Activity);
                            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "orient = " + orient1);
                            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "realPath = " + realPath1);
                            // If the path could not be resolved, new File(null) throws
                            // NullPointerException; the catch below turns that into an error
                            // callback.
                            File picture = new File(realPath1);
                            if(picture.exists())
                            {
                                m_pickerCaller.onPicturePicked(picture.getAbsolutePath(), orient1, PICK_SOURCE_CAMERA);
                            }
                            else
                            {
                                Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "file not exist, can't load photo file");
                                m_pickerCaller.onErrorWhilePick(m_Activity.getString(R.string.text_error));
                            }
                        }
                    } catch (Exception e) {
                        m_pickerCaller.onErrorWhilePick(m_Activity.getString(R.string.text_error));
                    }
                }

            }
    }

    /**
     * Starts image-pick from the camera
     */
    public void StartPickFromCamera() {
        try {
            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "OnCameraSelected");
            // The millisecond timestamp gives each capture its own name, and any file left with
            // that name is deleted first.
            m_photo = new File(Solid_SystemOperations.GetTempFolderPath(), "camera_temp_"
                    + String.valueOf(System.currentTimeMillis()) + ".jpg");

            if (m_photo.exists()) {
                DeletePhotoFile(m_photo);
            }
            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "m_photo init");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, m_photo.getName());
            // If insert returns null, the toString() call in the next log throws; the generic
            // catch reports that as a start error.
            mCapturedImageURI = m_Activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "mCapturedImageURI = " + mCapturedImageURI.toString());
            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "m_photo.getAbsolutePath() = " + m_photo.getAbsolutePath());
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Solid_SystemOperations.IsHtc()){
                Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Device is htc");
                // One branch passes the file path as a string extra, and the other passes the
                // MediaStore uri; which one the camera honours decides the branch
                // PickImageFromCamera takes.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, m_photo.getAbsolutePath());
            }
            else {
                Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Device is not htc");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            }
            Solid_SystemOperations.ShowLog(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Start activity for result");
            m_Activity.startActivityForResult(intent, PICK_IMAGE_CAMERA);
        } catch (UnsupportedOperationException e) {
            m_pickerCaller.onStartPickFromCameraError(m_Activity.getString(R.string.text_error));
        } catch (Exception e) {
            m_pickerCaller.onStartPickFromCameraError(m_Activity.getString(R.string.text_error));
        }
    }

    private void DeletePhotoFile(File m_photo2) {
        // A failed delete is only logged, and capture setup goes on.
        boolean isDeleted = m_photo2.delete();
        if (!isDeleted) {
            Log.e(Solid_TouchRetouchActivity.TOUCHRETOUCH_FOLDER, "Can't delete temp photo file!");
        }
    }
}
