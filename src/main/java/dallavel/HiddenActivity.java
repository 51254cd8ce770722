/*
 * Runs one pick-or-capture round trip for MediaPickerManager. onCreate builds one intent from the
 * requested source, onActivityResult publishes what came back to the manager singleton, and the
 * activity finishes either way. allowMultiple and cameraImageUri are its only state, and both are
 * saved so that a recreated activity can still handle the pending result.
 */
package dallavel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Invisible helper started by MediaPickerManager. It opens the camera or the gallery as asked by
 * "image_source" (a MediaSource ordinal), hands the picked uri(s) back to MediaPickerManager and
 * finishes.
 */
public class HiddenActivity extends Activity {

    /**
     * The request code matched in onActivityResult; results carrying any other code are not
     * published.
     */
    private static final int PICK_REQUEST = 1;

    private boolean allowMultiple;
    /**
     * Where the camera writes a captured photo, since ACTION_IMAGE_CAPTURE returns no uri.
     */
    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the picker was already launched before recreation, and launching
        // again would open a second picker.
        if (savedInstanceState != null) {
            // recreated while the picker is open: only wait for its result
            allowMultiple = savedInstanceState.getBoolean("allow_multiple_images");
            cameraImageUri = savedInstanceState.getParcelable("camera_image_uri");
            return;
        }
        allowMultiple = getIntent().getBooleanExtra("allow_multiple_images", false);
        // The extra is an ordinal into MediaSource.values(), and with no extra the gallery image
        // case is used. A value outside the enum's range throws ArrayIndexOutOfBoundsException.
        MediaSource source = MediaSource.values()[getIntent().getIntExtra("image_source", MediaSource.GALLERYIMAGE.ordinal())];

        Intent intent;
        switch (source) {
            case CAMERAIMAGE:
                // An empty row is inserted into the external image store so the camera has a
                // content uri to write into, and that uri is kept for onActivityResult.
                cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                break;
            case CAMERAVIDEO:
                // No output uri is given here, so the captured video's uri is read from
                // data.getData() in onActivityResult.
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                break;
            case GALLERYVIDEO:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
                break;
            default:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
                break;
        }
        startActivityForResult(intent, PICK_REQUEST);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("allow_multiple_images", allowMultiple);
        outState.putParcelable("camera_image_uri", cameraImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_REQUEST && resultCode == RESULT_OK) {
            MediaPickerManager manager = MediaPickerManager.getInstance(this);
            // A non-null camera uri takes priority, because a capture with EXTRA_OUTPUT may return
            // null data.
            if (cameraImageUri != null) {
                manager.publishUri(cameraImageUri);
            } else if (allowMultiple && data != null && data.getClipData() != null) {
                List<Uri> uris = new ArrayList<>();
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
                manager.publishUris(uris);
            } else if (data != null && data.getData() != null) {
                manager.publishUri(data.getData());
            }
        }
        // Also finishes on cancel or on an unmatched code, and in those cases nothing is
        // published.
        finish();
    }
}
