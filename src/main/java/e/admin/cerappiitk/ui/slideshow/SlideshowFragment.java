package e.admin.cerappiitk.ui.slideshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.p;
import androidx.lifecycle.v;

import b.j.a.d;

import app.admin.cerappiitk.R;

public class SlideshowFragment extends d {

    private SlideshowViewModel viewModel;

    @Override
    public View c0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel =
                v.c(this).a(SlideshowViewModel.class);
        // Inflated unattached to container, so the caller decides where the view goes.
        View root = inflater.inflate(R.layout.fragment_slideshow, container, false);
        // Must be final for the anonymous callback, which rewrites it whenever a string arrives.
        final TextView textView = root.findViewById(R.id.text_slideshow);
        viewModel.getText().g(G(), new p<String>() {
            @Override
            public void a(String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
