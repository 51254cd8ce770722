/*
 * Media sources a pick can use; pickMedia sends their ordinal, so their order matters.
 */
package dallavel;

public enum  MediaSource {
    CAMERAIMAGE ,GALLERYIMAGE ,CAMERAVIDEO, GALLERYVIDEO
}
