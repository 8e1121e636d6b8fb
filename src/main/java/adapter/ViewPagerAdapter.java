/*
 * Supplies ViewPager pages, one per entry of bird_name. Each page is inflated from
 * view_pager_item, shows bird_name[position] and the image resource birds[position], and is added
 * to the container and returned as its own key. getCount reads only bird_name, so birds must have
 * at least as many entries.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.elnedor.learnaboutbirdshindi.R;

public class ViewPagerAdapter extends PagerAdapter {

    LayoutInflater inflater;
    Context context;
    String[] bird_name;
    int birds[];

    ImageView img_object, btn_next, btn_prev, btn_play, btn_home;
    TextView txt_bird_name;

    public ViewPagerAdapter(Context context, String[] bird_name, int birds[]){
        this.context = context;
        this.bird_name = bird_name;
        this.birds = birds;
    }

    @Override
    public int getCount() {
        // The page count comes from the names alone, so an empty bird_name gives an empty pager.
        return bird_name.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again from context for every page. The page is inflated
        // unattached and then added to the container explicitly below.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_pager_item,container,false);

        TextView txt_name = view.findViewById(R.id.txt_bird_name);

        txt_name.setText(bird_name[position]);

        ImageView img_bird = view.findViewById(R.id.img_object);

        img_bird.setImageResource(birds[position]);

        // The pager expects instantiateItem to add the view itself, and destroyItem later removes
        // the same view through the returned key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
