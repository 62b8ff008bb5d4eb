package ro.pritara;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

import ro.pritara.fragments.OrderListFragment;

/**
 * Lista biletelor cumparate prin aplicatie
 */
@EActivity(R.layout.order_list)
public class OrderListActivity extends BaseActivity {

    /**
     * Bound to the fragment declared with this ID in the order_list layout.
     */
    @FragmentById
    OrderListFragment fragment_order_list;

}
