/*
 * Holds the slideshow label text as LiveData, seeded at construction and exposed read-only.
 */
package e.admin.cerappiitk.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

        private MutableLiveData<String> text;

        public SlideshowViewModel() {
            text = new MutableLiveData<>();
            // Set before any observer exists, so the first observer receives it at once.
            text.setValue("This is slideshow fragment");
        }

        public LiveData<String> getText() {
            return text;
        }
}
