/*
 * Keeps one shared manager that holds the application context, starts HiddenActivity to pick media
 * and returns the result through Rx subjects. pickMedia creates a fresh subject for each request
 * and returns it. publishUri and sendUri emit one value and then complete the current subject, so
 * each pick yields at most one result.
 */
package dallavel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class MediaPickerManager {

    private static MediaPickerManager instance;
    private Context context;
    private io.reactivex.subjects.PublishSubject<Uri> uriSubject;
    private io.reactivex.subjects.PublishSubject<List<Uri>> listSubject;

    private MediaPickerManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create only one instance. The application context is
     * stored instead of the caller's, so a passed Activity is not retained, and later calls ignore
     * their argument.
     */
    public static synchronized MediaPickerManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPickerManager(context.getApplicationContext());
        }
        return instance;
    }

    private void startHiddenActivity(int imageSource,boolean allowMulti) {
        Intent intent = new Intent(context, HiddenActivity.class);
        // Required because the stored context is the application context, not an Activity, and
        // starting an activity from it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("allow_multiple_images",allowMulti);
        intent.putExtra("image_source", imageSource);
        context.startActivity(intent);
    }

    public io.reactivex.Observable<Uri> pickMedia(MediaSource imageFrom) {
        // A pick still waiting is superseded: its subscriber completes without a value.
        if (uriSubject != null) uriSubject.onComplete();
        uriSubject = io.reactivex.subjects.PublishSubject.create();
        // The enum ordinal is sent as the source, e.g. GALLERYIMAGE becomes 1; single selection
        // only.
        startHiddenActivity(imageFrom.ordinal(),false);
       return uriSubject;
    }


    /**
     * Does nothing until a pick has started; once the subject has completed, further onNext calls
     * emit nothing.
     */
    void publishUri(Uri uri) {
        if(uriSubject != null){
            uriSubject.onNext(uri);
            uriSubject.onComplete();
        }
    }

    /**
     * Has no effect while listSubject is null.
     */
    void publishUris(List<Uri> uris) {
        if(listSubject != null){
            listSubject.onNext(uris);
            listSubject.onComplete();
        }
    }

    void sendUri(Uri uri) {
        if(uriSubject != null){
            uriSubject.onNext(uri);
            uriSubject.onComplete();
        }
    }

    void sendUris(List<Uri> uri) {
        if(listSubject != null){
            listSubject.onNext(uri);
            listSubject.onComplete();
        }
    }

}
