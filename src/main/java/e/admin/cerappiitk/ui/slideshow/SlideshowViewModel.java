package e.admin.cerappiitk.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;
import androidx.lifecycle.t;

public class SlideshowViewModel extends t {

        private o<String> text;

        public SlideshowViewModel() {
            text = new o<>();
            text.l("This is slideshow fragment");
        }

        /**
         * Exposed as LiveData, so outside code can observe the text but cannot change it.
         */
        public LiveData<String> getText() {
            return text;
        }
}
