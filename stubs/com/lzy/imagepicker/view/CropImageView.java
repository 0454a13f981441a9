/* Stand-in for lzy ImagePicker 0.5's CropImageView: only its Style (there is no cropping here). */
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        /**
         * The real ImagePicker Style also has CIRCLE.
         */
        RECTANGLE
    }
}
