package app.admin.cerappiitk;

import android.content.Context;

/**
 * Positions 0, 1 and 2 map to the home, itinerary and presentation fragments. The page count comes
 * from the caller.
 */
public class TabPagerAdapter extends b.j.a.m {
    int pageCount;
    public TabPagerAdapter(Context context, b.j.a.i fm, int pageCont) {
        super(fm);
        pageCount=pageCont;
    }

    @Override
    public int c() {
        return pageCount;
    }

    @Override
    public b.j.a.d p(int position) {
        // A new fragment is built on each call. Any position above 2 returns null.
        switch(position) {
            case 0:
                HomeFragment objfragment1=new HomeFragment();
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
