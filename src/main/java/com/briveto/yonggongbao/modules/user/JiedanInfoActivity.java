/*
 * Edits the signed-in user's shop listing. onCreate binds the views, then loadShopInfo refreshes
 * the user session, fetches the shop detail and fills the form. Picker screens report back through
 * onActivityResult under request codes 7 to 12. Submitting runs a chain of calls in a fixed order:
 * submitInfo validates and sends the profile, verifyAddress checks the area, changeLocation saves
 * the address and coordinates, and saveAndFinish uploads a changed logo. The finishAfterSave flag
 * is shared across that chain: it decides whether the screen closes at the end, and each branch
 * that ends the chain sets it back to true.
 */
package com.briveto.yonggongbao.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.d_2;
import com.jeanboy.cropview.cropper.b_2;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.SessionManager;
import com.briveto.yonggongbao.base.BaseSingleFileSubmitActivity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.CityResultEntity;
import com.briveto.yonggongbao.entity.FWSDetailEntity;
import com.briveto.yonggongbao.entity.LatlngEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.interfaces.NormalBooleanInterface;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultBaseEntity;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultEntity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.MapChooseActivity;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.store.AppConstants;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.ImageOptions;
import com.briveto.yonggongbao.utils.MiscUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.PhotoUtils;
import com.briveto.yonggongbao.utils.ValidateUtils;
import com.briveto.yonggongbao.views.TitleBar;

public class JiedanInfoActivity extends BaseSingleFileSubmitActivity {

    private TitleBar titleBar;
    private TextView shopNameText;
    private TextView phoneText;
    private TextView shopTypeText;
    private TextView typeText;
    private TextView typeText2;
    private TextView typeText3;
    private EditText introInput;
    private TextView provinceText;
    private TextView latlngText;
    private EditText addressInput;
    private ImageView logoImage;
    private ScrollView scrollView;

    /**
     * Set from the loaded shop type; when true, submitInfo also requires age, sex and native
     * place.
     */
    boolean isPersonal = false;

    /**
     * Null until the category chooser returns (request code 8); while null or empty, the chooser
     * is seeded from shopDetail instead.
     */
    FenleiNewResultEntity typeResult;

    /**
     * Filled only by a successful loadShopInfo; submitInfo and the category chooser read it, so
     * both expect the detail to have loaded.
     */
    FWSDetailEntity shopDetail;

    /**
     * Coordinates sent with the address. Cleared when a new region is picked, so submitInfo falls
     * back to the stored location or the app default unless a map pick follows.
     */
    LatlngEntity latlng;

    /**
     * Set once a logo bitmap has been saved locally; saveAndFinish uploads the file only while
     * this is true. Nothing here resets it, so every later save on this screen uploads the file
     * again.
     */
    boolean logoChanged = false;

    /**
     * Shop region ids and names, from the loaded detail or the region picker (code 9); the map
     * picker and verifyAddress depend on them.
     */
    String provinceId, cityId, areaId;
    String provinceName, cityName, areaName;

    /**
     * Native-place region, filled only by the picker with request code 12 and sent with every
     * profile edit.
     */
    String nativeProvinceId, nativeCityId, nativeAreaId;
    String nativeProvinceName, nativeCityName, nativeAreaName;

    /**
     * Shared file name: getPicData writes the picked logo under it and saveAndFinish uploads the
     * file by that same name.
     */
    String logoFileName = "logopic.png";

    /**
     * False only while a category change is auto-saving (code 8), so that save keeps the screen
     * open; each end of the save chain restores it to true.
     */
    boolean finishAfterSave = true;

    TextView sexText;
    TextView nativePlaceText;

    EditText ageInput;
    LinearLayout realInfoLayout;

    /**
     * Third step of the save chain: looks up the area by name and, if the server accepts it, hands
     * off to changeLocation with longitude before latitude. A rejected area ends the chain with a
     * blocking dialog asking the user to pick the address manually or contact support.
     */
    private void verifyAddress(final String areaName, final String address,
                               final LatlngEntity latlngEntity) {

        HttpRequestManager.getInstance().post(
                ApiRequests.getAreaId(areaName),
                new NormalStringInterface() {
                    @Override
                    public void click(String str) {

                        Base responseEntity = GsonUtils.createGson().fromJson(
                                str, Base.class);

                        if (responseEntity.success()) {
                            final CityResultEntity cityId = GsonUtils.createGson()
                                    .fromJson(str, CityResultEntity.class);

                            // Coordinates are turned into strings by concatenation, and the shop
                            // id is read fresh from PreferenceStore rather than from shopDetail.
                            changeLocation(areaName, address, latlngEntity.lng + "", latlngEntity.lat + "", PreferenceStore.getInstance().getUserInfo().shop_id);

                        } else {
                            // The chain stops here, so the flag is restored for the next save.
                            finishAfterSave = true;

                            DialogHelper.dismissDialogs();
                            DialogHelper.showNonCancelableDialog(JiedanInfoActivity.this, "很抱歉，您的地址系统未收录，请手动选择或联系客服", "知道了", null);
                        }

                    }
                });
    }

    /**
     * Refreshes the session first, so that the shop_id read from PreferenceStore is current, and
     * only then requests the shop detail. The loading dialog opened here is dismissed on every
     * outcome.
     */
    private void loadShopInfo() {

        DialogHelper.showLoading(this);

        SessionManager.getInstance().refreshUserInfo(new NormalBooleanInterface() {
            @Override
            public void click(boolean success) {
                if (success) {

                    Log.e("chenmo", "shop id is : " + PreferenceStore.getInstance().getUserInfo().shop_id);

                    HttpRequestManager.getInstance().post(ApiRequests.getShopDetail(
                            PreferenceStore.getInstance().getUserInfo().shop_id
                    ), new NormalStringInterface() {
                        @Override
                        public void click(String str) {

                            DialogHelper.dismissDialogs();

                            Base responseEntity = GsonUtils.createGson().fromJson(
                                    str, Base.class);

                            if (responseEntity.success()) {

                                FWSDetailEntity entity = GsonUtils.createGson().fromJson(
                                        str, FWSDetailEntity.class);



                                // The region is kept in fields, so the map picker and
                                // verifyAddress work without the user picking the region again.
                                provinceId = entity.data.province;
                                provinceName = entity.data.province_name;

                                cityId = entity.data.city;
                                cityName = entity.data.city_name;

                                areaId = entity.data.area;
                                areaName = entity.data.area_name;

                                shopDetail = entity.data;

                                shopNameText.setText(entity.data.shop_name);
                                phoneText.setText(entity.data.tel);
                                // Any type other than "1" is shown with the personal-provider
                                // label, but isPersonal below is set only for type "2".
                                shopTypeText.setText(
                                        "1".equals(entity.data.type) ? "企业服务商" : "个人服务商"
                                );

                                // Summarises the categories as the first name plus a count, e.g.
                                // ["A","B","C"] gives "A等3项"; a null or empty list shows the
                                // not-selected text.
                                typeText.setText(entity.data.need_type_name != null && entity.data.need_type_name.size() != 0 ? entity.data.need_type_name.get(0) + "等" + entity.data.need_type_name.size() + "项" : "未选择分类");

                                introInput.setText(entity.data.intro);

                                provinceText.setText(entity.data.province_name + entity.data.city_name + entity.data.area_name);

                                addressInput.setText(entity.data.address);

                                d_2.a(JiedanInfoActivity.this)
                                        .b(ApiRequests.resolveUrl(entity.data.pic))
                                        .a(ImageOptions.defaultOptions())
                                        .a(logoImage);

                                isPersonal = "2".equals(entity.data.type);

                                latlng = new LatlngEntity(entity.data.weidu, entity.data.jingdu);

                                // With an address already stored, the coordinates prompt is
                                // hidden.
                                if (latlng != null && !TextUtils.isEmpty(entity.data.address)) {//根据经纬度定位
                                    latlngText.setVisibility(View.INVISIBLE);
                                }

                                // The form is made visible only on this success path, after all
                                // fields are filled.
                                scrollView.setVisibility(View.VISIBLE);

                            } else {//获取服务商信息失败
                                MiscUtils.showShortToast(responseEntity.info);
                            }

                        }
                    });
                } else {
                    DialogHelper.dismissDialogs();
                    Toast.makeText(JiedanInfoActivity.this, "获取账户信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Must run after setContentView and before loadShopInfo, whose callback writes into these
     * views.
     */
    private void initViews() {


        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("接单信息");

        // The title-bar back button goes through the same leave-confirmation dialog as the system
        // back key.
        titleBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        titleBar.setRightBtnText("我的主页");
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Navigator.openShopDetail(JiedanInfoActivity.this,
                        PreferenceStore.getInstance().getUserInfo().shop_id);


            }
        });

        scrollView = (ScrollView) findViewById(R.id.layout_jiedan_info_scrollview);

        shopNameText = (TextView) findViewById(R.id.layout_register_edt_name);
        phoneText = (TextView) findViewById(R.id.layout_register_edt_phone);
        shopTypeText = (TextView) findViewById(R.id.layout_register_tv_fwstype);
        typeText = (TextView) findViewById(R.id.layout_register_type_tv);

        typeText2 = (TextView) findViewById(R.id.layout_register_type_tv2);
        typeText3 = (TextView) findViewById(R.id.layout_register_type_tv3);
        introInput = (EditText) findViewById(R.id.layout_register_edt_fuwushang);
        provinceText = (TextView) findViewById(R.id.layout_register_province_tv);
        latlngText = (TextView) findViewById(R.id.layout_register_latlng_tv);
        addressInput = (EditText) findViewById(R.id.layout_register_edt_address);
        logoImage = (ImageView) findViewById(R.id.layout_register_comp_logo);

        ageInput = (EditText) findViewById(R.id.layout_register_real_age);
        sexText = (TextView) findViewById(R.id.layout_register_real_sexy_tv);
        nativePlaceText = (TextView) findViewById(R.id.layout_register_real_jiguan_tv);
        realInfoLayout = (LinearLayout) findViewById(R.id.layout_ruzhu_realinfo);

    }

    /**
     * First step of the save chain. Each failed check shows a toast and returns before any request
     * is made. On success it opens the loading dialog, and each branch that ends the chain later
     * dismisses it.
     */
    private void submitInfo() {
        String mobile = phoneText.getText().toString().trim();
        // The phone must be non-empty and also pass ValidateUtils.isPatternMatch; both failures
        // show the same prompt.
        if (TextUtils.isEmpty(mobile)
                || !ValidateUtils.isPatternMatch(mobile)) {
            Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
            return;
        }
        String info = introInput.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            Toast.makeText(this, "请输入服务商描述", Toast.LENGTH_SHORT).show();
            return;
        }

        //latlng
        LocationEntity locationEntity = PreferenceStore.getInstance().getLocation();
        // Coordinate fallback order: keep the current latlng; otherwise use the stored device
        // location if both lat and lng are non-empty; otherwise use the AppConstants default. This
        // runs before the address check, so the fallback stays set even when that check fails.
        if (latlng == null && locationEntity != null && !TextUtils.isEmpty(locationEntity.lat)
                && !TextUtils.isEmpty(locationEntity.lng)) {
            latlng = new LatlngEntity(locationEntity.lat, locationEntity.lng);
        } else if (latlng == null) {
            latlng = new LatlngEntity(AppConstants.defaultLat, AppConstants.defaultLng);
        }

        final String address = addressInput.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请输入您的详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        String age = ageInput.getText().toString();
        String sex = sexText.getText().toString();
        String sexy = "";

        // Age, sex and native place are checked only for personal shops, but age and the sex code
        // are still sent for other shops, with the sex code left empty.
        if (isPersonal) {
            if (TextUtils.isEmpty(age)) {
                toast("请输入年龄");
                return;

            }
            if (TextUtils.isEmpty(sex)) {
                toast("请选择性别");
                return;
            }
            // The form offers only the two dialog options, so "男" maps to "1" and any other value
            // maps to "2".
            sexy = "男".equals(sex) ? "1" : "2";

            if (TextUtils.isEmpty(nativeProvinceId)) {
                toast("请选择籍贯");
                return;
            }

        }


        Log.e("chenmo", sex + " your sex is " + sexy);

        DialogHelper.showLoading(this);

        // The profile goes out as a GET carrying the selected categories and the native-place
        // fields. Only a success response continues to the address step.
        HttpRequestManager.getInstance().get(
                ApiRequests.editShopInfo(shopDetail.id, mobile, typeResult, age, sexy, nativeProvinceId,
                        nativeCityId, nativeAreaId, nativeProvinceName, nativeCityName, nativeAreaName, info),
                new NormalStringInterface() {
                    @Override
                    public void click(String str) {
                        Base baseEntity = GsonUtils.createGson().fromJson(str, Base.class);
                        if (baseEntity.success()) {
                            // Uses the region areaName field, not the native area, together with
                            // the address and coordinates fixed above.
                            verifyAddress(areaName, address, latlng);
                        } else {
                            finishAfterSave = true;
                            DialogHelper.dismissDialogs();
                            MiscUtils.showShortToast(baseEntity.info);
                        }
                    }
                }
        );
    }

    /**
     * Last step of the chain. With a changed logo it uploads the saved file first; otherwise it
     * reports success at once. Both paths close the screen only when finishAfterSave is true and
     * then restore the flag.
     */
    private void saveAndFinish() {
        if (logoChanged) {
            HttpRequestManager.getInstance().post(
                    ApiRequests.editShopPic(
                            PreferenceStore.getInstance().getUserInfo().shop_id,
                            PhotoUtils.getPicFileWithName(logoFileName)), new NormalStringInterface() {
                        @Override
                        public void click(String str) {
                            DialogHelper.dismissDialogs();
                            Base responseEntity = GsonUtils.createGson().fromJson(
                                    str, Base.class);
                            if (responseEntity.success()) {
                                toast("更新成功!");
                                if (finishAfterSave) {
                                    finish();
                                }
                            } else {
                                toast(responseEntity.info);
                            }

                            // Reset after success and after failure alike, so an auto-save cannot
                            // leave the flag false.
                            finishAfterSave = true;

                        }
                    });
        } else {
            DialogHelper.dismissDialogs();
            toast("更新成功!");
            if (finishAfterSave) {
                finish();
            }
            finishAfterSave = true;
        }

    }

    /**
     * Handles clicks by view id. The request codes passed here must match the branches in
     * onActivityResult: 7 map, 8 categories, 9 region, 10 and 11 type select, 12 native place.
     */
    public void JiedanInfoClick(View v)

    {

        switch (v.getId()) {
            case R.id.layout_register_type_choose:

                // Seeds the chooser with the current selection, or with the shop's saved need
                // types when nothing has been chosen on this screen yet.
                Navigator.openCategoryChooser(this,
                        (typeResult == null || typeResult.list.size() == 0) ?
                                new FenleiNewResultEntity(shopDetail.getNeedTypeList()) :
                                typeResult,
                        8);

                break;
            case R.id.layout_register_type_choose2:
                Navigator.openTypeSelect(this, 10);
                break;
            case R.id.layout_register_type_choose3:
                Navigator.openTypeSelect(this, 11);
                break;
            case R.id.layout_register_province_choose:
                startActivityForResult(new Intent(this, ProvinceListActivity.class)
                        .putExtra("INTENT_KEY", true), 9);
                break;
            case R.id.layout_register_latlng_choose:
            case R.id.layout_register_address_choose:

                // The map picker needs a region first; it receives the province and city names and
                // ids, but only the area name, not the area id.
                boolean hasProvince = !TextUtils.isEmpty(provinceId)
                        && !TextUtils.isEmpty(provinceName);

                if (hasProvince) {
                    LocationEntity locationEntity = new LocationEntity();
                    locationEntity.str_province = provinceName;
                    locationEntity.str_city = cityName;
                    locationEntity.str_area = areaName;
                    locationEntity.id_province = provinceId;
                    locationEntity.id_city = cityId;
                    MapChooseActivity.start(this, locationEntity, 7);
                } else {
                    toast("请先选择城市!");
                }

                break;
            case R.id.layout_register_comp_logo:

                PhotoUtils.checkPermissionAndChoose(this, true);


                break;
            case R.id.layout_register_btn_ok:

                // An explicit save always closes the screen once the chain succeeds.
                finishAfterSave = true;
                submitInfo();

                break;
            case R.id.layout_register_real_sexy:

                DialogUtils3.showListDialog(this, "选择性别", new String[]{"男", "女"}, new NormalStringInterface() {
                    @Override
                    public void click(String str) {
                        sexText.setText(str);
                    }
                });

                break;
            case R.id.layout_register_real_jiguan:
                startActivityForResult(new Intent(JiedanInfoActivity.this, ProvinceListActivity.class)
                        .putExtra("INTENT_KEY", true), 12);

                break;
            default:
                break;
        }
    }

    /**
     * Joins the chosen categories with commas, using names when isName is true and parent_id2
     * values otherwise. For example, names A and B give "A,B"; a null or empty selection gives "".
     */
    public String getTypeNames(boolean isName) {
        if (typeResult == null || typeResult.list.size() == 0) {
            return "";
        } else {
            String strings = "";
            for (int i = 0; i < typeResult.list.size(); i++) {
                FenleiNewResultBaseEntity entity = typeResult.list.get(i);
                strings = strings + (isName ? entity.name : entity.parent_id2);
                if (i != typeResult.list.size() - 1) {
                    strings = strings + ",";
                }
            }
            return strings;
        }

    }

    /**
     * Both choices leave only after the dialog: "save and leave" runs the whole save chain, which
     * finishes the screen only on success, while "leave" closes immediately and drops unsaved
     * edits.
     */
    public void confirmExit() {

        DialogHelper.showCustomDialog(this,
                "确定离开此界面吗?未保存的信息将会丢失!",
                "保存并离开",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAfterSave = true;
                        submitInfo();
                    }
                }, "离开", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, true);

    }

    /**
     * Fourth step of the save chain: sends the address and coordinates, and only a success
     * response continues to saveAndFinish. The log line runs before the response is parsed,
     * whatever the result.
     */
    protected void changeLocation(final String areaName,
                                  final String address, String Lng, String Lat, String shopId) {

        HttpRequestManager.getInstance().get(ApiRequests.editShopAddressObjectTemp(areaName, address, Lng, Lat, shopId),
                new NormalStringInterface() {
                    @Override
                    public void click(String str) {

                        Log.e("chenmo", "change location success");

                        Base responseEntity = GsonUtils.createGson().fromJson(
                                str, Base.class);
                        if (responseEntity.success()) {
                            saveAndFinish();

                        } else {
                            finishAfterSave = true;
                            DialogHelper.dismissDialogs();
                            toast(responseEntity.info);
                        }
                    }
                });
    }

    /**
     * Shows the picked bitmap and writes it to the shared logo file; nothing is uploaded until the
     * next save reaches saveAndFinish.
     */
    @Override
    protected void getPicData(Bitmap bitmap) {
        super.getPicData(bitmap);
        logoImage.setImageBitmap(bitmap);
        PhotoUtils.saveBitmapToDir(bitmap, logoFileName);
        logoChanged = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A new region replaces every region field, and clearing latlng forces the coordinate
        // fallback in submitInfo unless the map is used again. The display is comma-separated
        // here, while loadShopInfo joins the names with no separator.
        if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            ProvinceResultEntity entity = (ProvinceResultEntity) intent.getExtras()
                    .get("INTENT_ENTITY");
            provinceId = entity.id_provicne;
            provinceName = entity.str_provicne;
            cityId = entity.id_city;
            cityName = entity.str_city;
            areaId = entity.id_area;
            areaName = entity.str_area;

            provinceText.setText(entity.str_provicne + "," + entity.str_city + "," + entity.str_area);
            latlng = null;
            latlngText.setVisibility(View.VISIBLE);

        } else if (resultCode == Activity.RESULT_OK && requestCode == 8) {
            // A category change saves immediately, with finishAfterSave false so the screen stays
            // open.
            typeResult = (FenleiNewResultEntity) intent.getExtras().get("INTENT_ENTITY");
            typeText.setText(getTypeNames(true));
            finishAfterSave = false;
            submitInfo();

        } else if ((resultCode == Activity.RESULT_OK && requestCode == 10)
                || (resultCode == Activity.RESULT_OK && requestCode == 11)) {

        } else if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            ProvinceResultEntity entity = (ProvinceResultEntity) intent.getExtras()
                    .get("INTENT_ENTITY");
            nativePlaceText.setText(entity.str_provicne + entity.str_city + entity.str_area);

            nativeProvinceId = entity.id_provicne;
            nativeProvinceName = entity.str_provicne;

            nativeCityId = entity.id_city;
            nativeCityName = entity.str_city;

            nativeAreaId = entity.id_area;
            nativeAreaName = entity.str_area;
        } else if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            // A map pick supplies both the coordinates and the address text, and it hides the
            // coordinates prompt.
            latlng = (LatlngEntity) intent.getExtras().get("INTENT_ENTITY");
            addressInput.setText(latlng.address);
            latlngText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same confirmation as the title bar.
        confirmExit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_2.a().a(this);
        // The layout must be set before initViews looks up views, and initViews must finish before
        // loadShopInfo's callback fills them.
        setContentView(R.layout.layout_jiedan_info);
        initViews();
        loadShopInfo();
    }
}
