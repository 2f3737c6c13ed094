package e.admin.cerappiitk.ui.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.p;
import androidx.lifecycle.v;

import b.j.a.d;

import app.admin.cerappiitk.R;

public class GalleryFragment extends d {

    private GalleryViewModel viewModel;

    @Override
    public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel =
                v.c(this).a(GalleryViewModel.class);
        // False returns the inflated layout unattached, leaving attachment to container to the
        // caller.
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        // Final because the anonymous callback below captures it and sets its text on each new
        // string.
        final TextView textView = root.findViewById(R.id.text_gallery);
        viewModel.getText().g(G(), new p<String>() {
            @Override
            public void a(String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
