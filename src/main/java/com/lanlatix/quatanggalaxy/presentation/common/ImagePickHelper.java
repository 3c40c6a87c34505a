/*
 * Shows a dialog that offers a camera or a gallery as the image source and starts the chosen
 * activity for result, so the image comes back to the caller's onActivityResult under
 * cameraRequestCode or galleryRequestCode. For the camera it first creates an empty JPEG in the
 * app's external pictures directory and reports its absolute path through the callback. It then
 * passes a FileProvider URI for that file as the capture output. The callback has to be set before
 * the camera row is tapped to learn where the photo will be written.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.lanlatix.quatanggalaxy.R;

import java.io.File;
import java.io.IOException;

/**
 * Process to pick image from camera/photo album
 */
public class ImagePickHelper {

    public void setCallback(ImagePathCallback callback) {
        this.callback = callback;
    }

    public interface ImagePathCallback {
        void onImagePathReady(String imagePath);
    }

    private Activity activity;
    private Fragment fragment;
    private int cameraRequestCode, galleryRequestCode;
    /**
     * Path of the latest camera target file; it is reset only when the dialog is first built.
     */
    private String currentPhotoPath;
    private Dialog dialog;
    private ImagePathCallback callback;

    public ImagePickHelper(Activity activity, int cameraRequestCode, int galleryRequestCode) {
        this.activity = activity;
        this.cameraRequestCode = cameraRequestCode;
        this.galleryRequestCode = galleryRequestCode;
    }

    // Creates the file the camera writes the photo to and reports its path.
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = System.currentTimeMillis() + "";
        // File.createTempFile adds random characters between prefix and suffix, giving a name such
        // as JPEG_<millis>_<random>.jpg, so two calls in the same millisecond still get distinct
        // files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // The path is reported before the camera starts, because with EXTRA_OUTPUT the camera
        // writes into this file and its result intent need not carry the image.
        currentPhotoPath = image.getAbsolutePath();
        if (callback != null) {
            callback.onImagePathReady(currentPhotoPath);
        }

        return image;
    }

    // Open camera
    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        // Make sure there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                // If the file cannot be created, photoFile stays null and no camera launches. When
                // no app handles image capture nothing happens either, and the user sees no
                // message.
                photoFile = createImageFile();
            } catch (IOException ignored) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared by the app whose paths cover
                // this directory, or getUriForFile throws IllegalArgumentException.
                Uri fileUri = FileProvider.getUriForFile(activity,
                        "com.lanlatix.quatanggalaxy.fileprovider",
                        photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                activity.startActivityForResult(cameraIntent, cameraRequestCode);
            }
        }
    }

    public Dialog getDialog() {
        // The dialog is built once and reused, so later calls return the same instance with the
        // same listeners.
        if (dialog != null) {
            return dialog;
        }

        if (fragment != null) {
            activity = fragment.getActivity();
        }

        dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.deal_detail_image_pick_dialog);

        View lnCamera = dialog.findViewById(R.id.lnCamera);
        View lnGallery = dialog.findViewById(R.id.lnGallery);
        currentPhotoPath = null;

        lnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCamera();

                dialog.dismiss();
            }
        });

        lnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

                if(fragment != null) {
                    fragment.startActivityForResult(galleryIntent, galleryRequestCode);
                } else {
                    activity.startActivityForResult(galleryIntent, galleryRequestCode);
                }


                dialog.dismiss();
            }
        });

        return dialog;
    }
}
