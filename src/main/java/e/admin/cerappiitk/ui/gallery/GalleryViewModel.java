package e.admin.cerappiitk.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;
import androidx.lifecycle.t;

public class GalleryViewModel extends t {

        private o<String> text;

        public GalleryViewModel() {
            text = new o<>();
            text.l("This is gallery fragment");
        }

        /**
         * Typed as LiveData so callers can observe the text but not set it.
         */
        public LiveData<String> getText() {
            return text;
        }
}
