// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which no registry here serves:
// openChooserWithGallery starts a chooser to pick an image or take one with the camera, and
// handleActivityResult turns its result into a file in the cache folder for the callbacks. Only the
// members the app calls.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    /** Fits in the 16 bits FragmentActivity allows for a request code. */
    private static final int REQ_PICK_IMAGE = 0x3c01;
    private static final String KEY_TYPE = "easyimage_type";

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePicked(File imageFile, ImageSource source, int type);

        void onImagePickerError(Exception e, ImageSource source, int type);
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).apply();
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(chooser, REQ_PICK_IMAGE);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_PICK_IMAGE || resultCode != Activity.RESULT_OK) {
            return;
        }
        int type = activity.getPreferences(Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
        Uri uri = data != null ? data.getData() : null;
        ImageSource source = uri != null ? ImageSource.GALLERY : ImageSource.CAMERA;
        try {
            File file = File.createTempFile("easyimage", ".jpg", activity.getCacheDir());
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        throw new IOException("Cannot open " + uri);
                    }
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                // The camera intent in this stub carries no EXTRA_OUTPUT file, so a photo taken
                // with the camera comes back only as the small thumbnail bitmap in the "data"
                // extra. The EasyImage library instead passes its own output file to the camera,
                // which gives the full-size picture.
                Bitmap bitmap = data != null ? (Bitmap) data.getParcelableExtra("data") : null;
                if (bitmap == null) {
                    throw new IOException("No image in the result");
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
            callbacks.onImagePicked(file, source, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
        }
    }
}
