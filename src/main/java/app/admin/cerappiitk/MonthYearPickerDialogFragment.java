package app.admin.cerappiitk;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A dialog fragment for choosing a month and a year. The result goes to the listener as the year,
 * a 1-based month and a day of 0.
 */
public class MonthYearPickerDialogFragment extends androidx.fragment.app.DialogFragment {
    private DatePickerDialog.OnDateSetListener dateSetListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /** Creating a bulder for the dialog */
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        /** Creating a LayoutInflater object for the dialog box */
        LayoutInflater inflater = getActivity().getLayoutInflater();

        /** Getting a calendar instance */
        Calendar cal = Calendar.getInstance();

        /**
         *  Inflating the layout to the view
         */
        View dialogView = inflater.inflate(R.layout.month_year_picker_dialog, null);
        final NumberPicker monthPicker = dialogView.findViewById(R.id.picker_month);
        final NumberPicker yearPicker = dialogView.findViewById(R.id.picker_year);

        /** Getting current month and setting the current
         * month of the month picker */
        int month = cal.get(Calendar.MONTH)+1;
        // Months run from 1 to 12 here, while Calendar.MONTH runs from 0 to 11. For example, March
        // is Calendar value 2 and is shown as 3.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        /** Getting current year and setting the range of years to be displayed
         * in the year string object */
        int year = cal.get(Calendar.YEAR);

        /** Setting the minimum and maximum value of year picker */
        yearPicker.setMinValue(2000);
        // Years run from 2000 through the current year, so a future year can't be picked.
        yearPicker.setMaxValue(year);
        /** Setting the current year of year picker */
        yearPicker.setValue(year);

        builder.setView(dialogView)
                /** Defining the OK button click event, when user has clicked to OK button */
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The month passed here is 1-based, unlike the usual DatePickerDialog
                        // value. The view argument is null and the day is 0. A dialog restored
                        // after the screen turned has no listener, so its OK picks nothing.
                        if (dateSetListener != null) {
                            dateSetListener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                        }
                    }
                })
                /** Defining the CANCEL button click event, when user has clicked to CANCEL button */
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the dialog without calling the listener.
                        MonthYearPickerDialogFragment.this.getDialog().cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }
}
