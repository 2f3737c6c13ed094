/*
 * Shows one text label whose content comes from a GalleryViewModel: onCreateView gets the view
 * model, inflates the layout and observes the text, so the label follows every change while the
 * view exists.
 */
package e.admin.cerappiitk.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.Fragment;

import app.admin.cerappiitk.R;

public class GalleryFragment extends Fragment {

    private GalleryViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping the provider to this fragment returns the same instance across configuration
        // changes.
        viewModel =
                new ViewModelProvider(this).get(GalleryViewModel.class);
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        final TextView textView = root.findViewById(R.id.text_gallery);
        // The view's lifecycle owner ends delivery when this view is destroyed, so textView is
        // never updated afterwards.
        viewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
