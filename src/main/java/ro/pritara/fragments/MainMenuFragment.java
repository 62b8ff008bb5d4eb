/*
 * Wires the main menu screen. setup runs from onActivityCreated: it applies the FontAwesome
 * typeface to every text view listed in icon_text_ids and attaches a click listener to each menu
 * row. Each listener forwards to one method of MainMenuFragmentCallback and checks callback for
 * null at click time, so the callback may be set before or after setup. setCinema is the separate
 * path that changes the stored cinema id and notifies onCinemaClicked.
 */
package ro.pritara.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ro.pritara.MyApplication;
import ro.pritara.R;
import ro.pritara.models.Settings;
import ro.pritara.utils.FontHelper;

public class MainMenuFragment extends Fragment {

    LinearLayout layout_tickets;
    LinearLayout layout_booking;
    LinearLayout layout_profile;
    LinearLayout layout_logout;
    LinearLayout layout_loyalty;
    LinearLayout layout_contact;
    LinearLayout layout_about_us;
    LinearLayout layout_craiova;
    LinearLayout layout_alba_iulia;
    LinearLayout layout_craiova_2;
    LinearLayout layout_terms;
    LinearLayout layout_gdpr;

    private MyApplication app;

    private MainMenuFragmentCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setup();
    }

    void setup()
    {
        View view = this.getView();

        // The list holds both the icon and the label view of each row, and all of them get the
        // typeface. Each id must exist in fragment_main_menu, or findViewById returns null and
        // setTypeface throws.
        int[] icon_text_ids = new int[] { R.id.textview_ticket_list_icon, R.id.textview_ticket_list_text,
                R.id.textview_booking_list_icon, R.id.textview_booking_list_text, R.id.textview_profile_icon, R.id.textview_profile_text,
                R.id.textview_about_us_icon, R.id.textview_about_us_text, R.id.textview_contact_icon, R.id.textview_contact_text,
                R.id.textview_terms_icon, R.id.textview_terms_text, R.id.textview_gdpr_icon, R.id.textview_gdpr_text, R.id.textview_logout_icon, R.id.textview_logout_text,
                R.id.textview_loyalty_icon, R.id.textview_loyalty_text };

        Typeface fontAwesome = FontHelper.getFontAwesome(getActivity());

        for (int i=0; i<icon_text_ids.length; ++i)
        {
            TextView textViewIcon = (TextView) view.findViewById(icon_text_ids[i]);
            textViewIcon.setTypeface(fontAwesome);
        }

        // Each row id must be present in the layout, because a null result fails when its listener
        // is attached.
        layout_booking = (LinearLayout) view.findViewById(R.id.layout_booking);
        layout_profile = (LinearLayout) view.findViewById(R.id.layout_profile);
        layout_tickets = (LinearLayout) view.findViewById(R.id.layout_ticket);
        layout_logout = (LinearLayout) view.findViewById(R.id.layout_logout);
        layout_loyalty = (LinearLayout) view.findViewById(R.id.layout_loyalty);
        layout_craiova = (LinearLayout) view.findViewById(R.id.layout_craiova);
        layout_alba_iulia = (LinearLayout) view.findViewById(R.id.layout_alba_iulia);
        layout_craiova_2 = (LinearLayout) view.findViewById(R.id.layout_craiova_2);
        layout_about_us = (LinearLayout) view.findViewById(R.id.layout_about_us);
        layout_contact = (LinearLayout) view.findViewById(R.id.layout_contact);
        layout_terms = (LinearLayout) view.findViewById(R.id.layout_terms);
        layout_gdpr = (LinearLayout) view.findViewById(R.id.layout_gdpr);

        // app must be assigned before setCinema runs, since setCinema reads settings through it.
        app = (MyApplication) getActivity().getApplication();

        layout_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onBookingListClicked();
            }
        });

        layout_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onTicketsListClicked();
            }
        });

        layout_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onEditProfileClicked();
            }
        });

        layout_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onLogoutClicked();
            }
        });

        layout_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onAboutUsClicked();
            }
        });

        layout_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onContactClicked();
            }
        });

        layout_loyalty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onLoyaltyClicked();
            }
        });

        // The cinema rows do not call setCinema here. They only forward to their own callback
        // methods and leave any settings change to the receiver.
        layout_craiova.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onCraiovaCinemaClicked();
            }
        });

        layout_alba_iulia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onAlbaIuliaCinemaClicked();
            }
        });

        layout_craiova_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onCraiova2CinemaClicked();
            }
        });

        layout_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onTermsClicked();
            }
        });

        layout_gdpr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onGdprClicked();
            }
        });
    }

    /**
     * Stores a new cinema id and notifies the callback only on an actual change. For example, with
     * stored id 1, setCinema(1) returns without saving, while setCinema(2) saves 2 and then calls
     * onCinemaClicked(2).
     */
    protected void setCinema(int id_cinema)
    {
        Settings settings = app.getSettings();

        if (settings.getCinemaID() == id_cinema)
            return;

        // The settings are saved before the callback fires, so the receiver sees the new id when
        // it reads the settings.
        settings.setCinemaID(id_cinema);
        app.saveSettings(settings);

        if (callback != null)
            callback.onCinemaClicked(id_cinema);
    }

    public MainMenuFragmentCallback getCallback() {
        return callback;
    }

    public void setCallback(MainMenuFragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Has one method for each menu row, plus onCinemaClicked, which only setCinema calls.
     */
    public interface MainMenuFragmentCallback {
        void onBookingListClicked();
        void onTicketsListClicked();
        void onEditProfileClicked();
        void onLogoutClicked();
        void onLoyaltyClicked();
        void onAboutUsClicked();
        void onContactClicked();
        void onCraiovaCinemaClicked();
        void onAlbaIuliaCinemaClicked();
        void onCraiova2CinemaClicked();
        void onTermsClicked();
        void onGdprClicked();

        void onCinemaClicked(int id_cinema);
    }

}
