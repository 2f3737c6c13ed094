/*
 * Stand-in for the PDF viewer library's view (a PDF renderer is not rebuilt here). It opens the
 * named asset and shows its name and size, so a missing asset shows as such.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                int size = 0;
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    size += n;
                }
                // The library draws the PDF's pages; this stub only writes the asset name and byte
                // count as text.
                setText(assetName + " (" + size + " bytes)");
            } catch (IOException e) {
                setText(assetName + " could not be opened");
            }
        }
    }
}
