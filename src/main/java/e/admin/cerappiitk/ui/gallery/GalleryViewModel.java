/*
 * Holds the gallery label text as LiveData, seeded at construction and exposed read-only.
 */
package e.admin.cerappiitk.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

        private MutableLiveData<String> text;

        public GalleryViewModel() {
            text = new MutableLiveData<>();
            // Set before any observer exists, so the first observer receives it at once.
            text.setValue("This is gallery fragment");
        }

        public LiveData<String> getText() {
            return text;
        }
}
