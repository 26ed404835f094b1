/*
 * Wraps an inflated filter drawer, finding its gender, age, native-place and ethnicity views once
 * and turning their state into request values. Age choices are spread over three RadioGroups, and
 * the click listeners clear the other groups so at most one age button stays checked across all
 * three; a RadioGroup alone only does this within itself. Native place is kept both as label text
 * and as the selected ProvinceResultEntity, which supplies the province and city ids. The clear
 * button resets every group, the entity and both labels, after which the getters return their
 * empty defaults.
 */
package com.briveto.yonggongbao.modules.independent;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;

public class DrawerSortPanel {

    public View rootView;
    public View headspaceLayout;
    public RadioGroup genderGroup;
    public RadioButton genderUnlimitedButton;
    public RadioButton genderMaleButton;
    public RadioButton genderFemaleButton;
    public RadioGroup ageRangeGroup0;
    public RadioButton ageNoneButton;
    public RadioGroup ageRangeGroup1;
    public RadioButton age20Button;
    public RadioButton age30Button;
    public RadioButton age40Button;
    public RadioGroup ageRangeGroup2;
    public RadioButton age2Button40;
    public RadioButton age2Button50;
    public RadioButton age2Button60;
    public TextView nativePlaceText;
    public TextView clearButton;
    public TextView okButton;
    public LinearLayout drawerRightLayout;
    public LinearLayout ethnicityLayout;
    public TextView ethnicityText;
    /**
     * Last entity passed to setProvince. It is null until then and after clear, and in that state
     * getProvinceId and getCityId return an empty string.
     */
    ProvinceResultEntity selectedProvince;
    /**
     * Shared by the 20, 30 and 40 buttons of the second group. Clearing the first and third groups
     * leaves only the tapped button checked.
     */
    View.OnClickListener ageOneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ageRangeGroup0.clearCheck();
            ageRangeGroup2.clearCheck();

            switch (v.getId()) {

            }
        }
    };
    /**
     * Shared by the 40, 50 and 60 buttons of the third group. It clears the first two groups to
     * keep a single age choice across all three.
     */
    View.OnClickListener ageTwoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ageRangeGroup0.clearCheck();
            ageRangeGroup1.clearCheck();

            switch (v.getId()) {
            }
        }
    };

    /**
     * Every view is looked up in rootView, so rootView must be the inflated drawer holding all
     * these ids. Listeners are bound last because they use the fields filled here.
     */
    public DrawerSortPanel(View rootView) {
        this.rootView = rootView;
        headspaceLayout = rootView.findViewById(R.id.layout_drawer_sort_headspace);

        genderGroup = rootView.findViewById(R.id.layout_drawer_sort_xb);
        genderUnlimitedButton = rootView.findViewById(R.id.layout_drawer_sort_xb_never);
        genderMaleButton = rootView.findViewById(R.id.layout_drawer_sort_xb_nan);
        genderFemaleButton = rootView.findViewById(R.id.layout_drawer_sort_xb_nv);


        ageNoneButton = rootView.findViewById(R.id.layout_drawer_sort_nl_1_none);
        age20Button = rootView.findViewById(R.id.layout_drawer_sort_nl_1_20);
        age30Button = rootView.findViewById(R.id.layout_drawer_sort_nl_1_30);
        age40Button = rootView.findViewById(R.id.layout_drawer_sort_nl_1_40);
        ageRangeGroup0 = rootView.findViewById(R.id.layout_drawer_sort_nl_0);
        ageRangeGroup1 = rootView.findViewById(R.id.layout_drawer_sort_nl_1);


        age2Button40 = rootView.findViewById(R.id.layout_drawer_sort_nl_2_40);
        age2Button50 = rootView.findViewById(R.id.layout_drawer_sort_nl_2_50);
        age2Button60 = rootView.findViewById(R.id.layout_drawer_sort_nl_2_60);
        ageRangeGroup2 = rootView.findViewById(R.id.layout_drawer_sort_nl_2);


        nativePlaceText = rootView.findViewById(R.id.layout_drawer_sort_jg);

        clearButton = rootView.findViewById(R.id.layout_drawer_sort_clear);
        okButton = rootView.findViewById(R.id.layout_drawer_sort_ok);
        drawerRightLayout = rootView.findViewById(R.id.drawer_right_layout);
        ethnicityLayout = rootView.findViewById(R.id.layout_drawer_sort_mz_parent);
        ethnicityText = rootView.findViewById(R.id.layout_drawer_sort_mz);

        bindListeners();
    }

    public void bindListeners() {

        // The unlimited age button sits in the first group, so tapping it clears the other two age
        // groups.
        ageNoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("", "you clicked none");
                ageRangeGroup1.clearCheck();
                ageRangeGroup2.clearCheck();
            }
        });
        age20Button.setOnClickListener(ageOneListener);
        age30Button.setOnClickListener(ageOneListener);
        age40Button.setOnClickListener(ageOneListener);

        age2Button40.setOnClickListener(ageTwoListener);
        age2Button50.setOnClickListener(ageTwoListener);
        age2Button60.setOnClickListener(ageTwoListener);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                genderGroup.clearCheck();
                ageRangeGroup0.clearCheck();
                ageRangeGroup1.clearCheck();
                ageRangeGroup2.clearCheck();
                // The entity is dropped along with the label so the id getters match what the
                // drawer shows.
                selectedProvince = null;
                nativePlaceText.setText("");
                ethnicityText.setText("");
            }
        });
    }


    public void showHeadspace() {
        headspaceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * province must be non-null. The label is its province name followed directly by its city
     * name, with no separator.
     */
    public void setProvince(ProvinceResultEntity province) {
        this.selectedProvince = province;
        nativePlaceText.setText(province.str_provicne + province.str_city);
    }

    /**
     * Null or empty input clears the label, and one or two comma-separated entries are shown
     * unchanged. With more entries, only the first two are kept, joined by a comma and followed
     * directly by the total count; for example "a,b,c" becomes "a,b3".
     */
    public void setEthnicity(String ethnicityStr) {
        if (TextUtils.isEmpty(ethnicityStr)) {
            ethnicityText.setText("");
        } else {
            String filterTemp[] = ethnicityStr.split(",");
            if (filterTemp.length > 2) {
                String value = filterTemp[0] + "," + filterTemp[1] + ""
                        + filterTemp.length + "";
                ethnicityText.setText(value);
            } else {
                ethnicityText.setText(ethnicityStr);
            }
        }
    }

    public void hideHeadspace() {
        headspaceLayout.setVisibility(View.GONE);
    }

    public void showEthnicity() {
        ethnicityLayout.setVisibility(View.VISIBLE);
    }

    public void hideEthnicity() {
        ethnicityLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the label, so after setEthnicity shortened a long list this returns the shortened
     * form.
     */
    public String getEthnicity() {
        return ethnicityText.getText().toString();
    }

    /**
     * Gives -1 when the unlimited button or no gender button is checked, 1 for male and 2 for
     * female.
     */
    public int getGenderCode() {
        int gender = -1;
        if (genderUnlimitedButton.isChecked()) {
            gender = -1;
        } else if (genderMaleButton.isChecked()) {
            gender = 1;
        } else if (genderFemaleButton.isChecked()) {
            gender = 2;
        }
        return gender;
    }

    /**
     * Same mapping as getGenderCode but as a request string. Unlimited and no selection both give
     * an empty string.
     */
    public String getGenderParam() {

        String paramGender = "";
        if (genderUnlimitedButton.isChecked()) {
            paramGender = "";
        } else if (genderMaleButton.isChecked()) {
            paramGender = "1";
        } else if (genderFemaleButton.isChecked()) {
            paramGender = "2";
        }
        return paramGender;
    }

    /**
     * Returns a "min,max" pair for the first checked button, in this order, with 0 and 200 as the
     * open ends. For example, unlimited gives "0,200" and the 60 button gives "60,200". With
     * nothing checked the result is an empty string.
     */
    public String getAgeRange() {

        String frontAge = "";
        if (ageNoneButton.isChecked()) {
            frontAge = "0,200";
        } else if (age20Button.isChecked()) {
            frontAge = "0,20";
        } else if (age30Button.isChecked()) {
            frontAge = "20,30";
        } else if (age40Button.isChecked()) {
            frontAge = "30,40";
        } else if (age2Button40.isChecked()) {
            frontAge = "40,50";
        } else if (age2Button50.isChecked()) {
            frontAge = "50,60";
        } else if (age2Button60.isChecked()) {
            frontAge = "60,200";
        }
        return frontAge;
    }

    public String getNativePlaceText() {
        return nativePlaceText.getText().toString();
    }

    public ProvinceResultEntity getProvince() {
        return selectedProvince;
    }

    /**
     * Empty string when no place is selected; otherwise the selected entity's province id.
     */
    public String getProvinceId() {
        return selectedProvince == null ? "" : selectedProvince.id_provicne;
    }

    /**
     * Same null rule as getProvinceId, returning the city id.
     */
    public String getCityId() {
        return selectedProvince == null ? "" : selectedProvince.id_city;
    }

}
