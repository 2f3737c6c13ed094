/*
 * Fragment whose view holds a PDF viewer that loads the bundled programme document from the app's
 * assets each time the view is created. When a bundle is supplied, onCreate reads two string
 * arguments, but the view path does not depend on them.
 */
package app.admin.cerappiitk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * A simple {@link Fragment} subclass that shows the programme PDF.
 */
public class AgendaFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    PDFView pdfView;

    public AgendaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_agenda, container, false);
        // The viewer is looked up again on every onCreateView, so the field always points at the
        // PDFView of the current view. The asset name must match a file bundled under the assets
        // folder.
        pdfView=v.findViewById(R.id.pdfView);
        pdfView.fromAsset("FOR-programme.pdf").load();
        return v;
    }
}
