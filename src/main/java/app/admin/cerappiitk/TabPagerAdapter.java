package app.admin.cerappiitk;

import android.content.Context;

/**
 * Positions 0, 1 and 2 map to the agenda, itinerary and presentation fragments. The page count comes
 * from the caller.
 */
public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    int pageCount;
    public TabPagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, int pageCont) {
        super(fm);
        pageCount=pageCont;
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
                AgendaFragment objfragment1=new AgendaFragment();
                return objfragment1;

            case 1:
                ProgramItineraryFragment objfragment2=new ProgramItineraryFragment();
                return objfragment2;

            case 2:
                PresentationsFragment objfragment3=new PresentationsFragment();
                return objfragment3;
            default:
                return null;
        }
    }
}
