package app.admin.cerappiitk;

import android.content.Context;

/**
 * Positions 0, 1 and 2 map to the agenda, itinerary and presentation fragments. The page count comes
 * from the caller.
 */
public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    int pageCount;
    public TabPagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount=pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        // A new fragment is built on each call. Any position above 2 returns null.
        switch(position) {
            case 0:
                return new AgendaFragment();

            case 1:
                return new ProgramItineraryFragment();

            case 2:
                return new PresentationsFragment();
            default:
                return null;
        }
    }
}
