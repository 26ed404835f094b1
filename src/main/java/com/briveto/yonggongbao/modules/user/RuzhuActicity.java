/*
 * Collects a company or personal registration form and posts it to the add-shop API. An intent
 * flag picks the mode, which decides which picture and real-info sections show and which checks
 * submitForm applies. Clicks in RuzhuClick either open choosers, whose results come back through
 * onActivityResult by request code, or set picType and start picture picking. getPicData then
 * saves the bitmap under a fixed file name and, for ID sides, runs Baidu OCR on a background
 * thread. The OCR result builds up in idCardResult, which submitForm compares with the typed sex
 * and age before uploading the saved files.
 */
package com.briveto.yonggongbao.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.b.a_2;
import com.kongzue.dialog.b.h;
import com.briveto.yonggongbao.HttpRequestManager;
import com.briveto.yonggongbao.R;
import com.briveto.yonggongbao.base.BaseSingleFileSubmitActivity;
import com.briveto.yonggongbao.entity.BaiduAIResultEntity;
import com.briveto.yonggongbao.entity.Base;
import com.briveto.yonggongbao.entity.LatlngEntity;
import com.briveto.yonggongbao.entity.LocationEntity;
import com.briveto.yonggongbao.entity.ProvinceResultEntity;
import com.briveto.yonggongbao.interfaces.NormalStringInterface;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultBaseEntity;
import com.briveto.yonggongbao.modules.fenlei.FenleiNewResultEntity;
import com.briveto.yonggongbao.modules.independent.ApiRequests;
import com.briveto.yonggongbao.modules.independent.FenleiListActivity;
import com.briveto.yonggongbao.modules.independent.MapChooseActivity;
import com.briveto.yonggongbao.modules.independent.ProvinceListActivity;
import com.briveto.yonggongbao.store.PreferenceStore;
import com.briveto.yonggongbao.utils.DateUtils;
import com.briveto.yonggongbao.utils.DialogHelper;
import com.briveto.yonggongbao.utils.DialogUtils;
import com.briveto.yonggongbao.utils.DialogUtils3;
import com.briveto.yonggongbao.utils.GsonUtils;
import com.briveto.yonggongbao.utils.Navigator;
import com.briveto.yonggongbao.utils.PhotoUtils;
import com.briveto.yonggongbao.utils.baiduai.BaiduAccessToken;
import com.briveto.yonggongbao.utils.baiduai.Base64Encoder;
import com.briveto.yonggongbao.utils.baiduai.BaiduOcrClient;
import com.briveto.yonggongbao.utils.baiduai.ImageFileReader;
import com.briveto.yonggongbao.utils.baiduai.SFZResultDialogActivity;
import com.briveto.yonggongbao.views.TitleBar;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入驻
 */
public class RuzhuActicity extends BaseSingleFileSubmitActivity {

    private TitleBar titleBar;
    private EditText nameEdit, phoneEdit;
    private TextView typeTextView, typeTextView2, typeTextView3;
    private EditText serviceDescEdit;
    private TextView provinceTextView;
    private EditText addressEdit;
    private ImageView compLogoView;
    private ImageView compLicenseView, compLicenseSyView;
    private LinearLayout compPicLayout;
    private ImageView personLogoView, personIdFrontView, personIdBackView;
    private LinearLayout personPicLayout;
    private TextView latlngTextView;
    EditText ageEdit;
    TextView sexTextView;
    TextView jiguanTextView;
    LinearLayout realInfoLayout;

    /**
     * Which picture the next pick fills: 0 is the logo in both modes, 1 is the ID front or
     * business licence, and 2 is the ID back. RuzhuClick sets it; getParams_2 and getPicData read
     * it.
     */
    int picType;

    /**
     * One object shared by the front and back recognitions. Each parse fills only its own side's
     * fields, so after both sides it holds both. It stays null until the first parse starts.
     */
    BaiduAIResultEntity idCardResult;
    /**
     * Categories chosen through request 8. submitForm and joinCategoryNames treat null or an empty
     * list as nothing chosen.
     */
    FenleiNewResultEntity fenleiResult;
    /**
     * Region ids from request 9. All three are required on submit, and provinceId also gates the
     * map chooser.
     */
    String provinceId;

    String cityId;
    String areaId;
    /**
     * Set from the map chooser (request 7); supplies lng and lat to the request.
     */
    LatlngEntity latlng;
    /**
     * Native-place province and city from request 12. In personal mode only jiguanId is checked
     * before submit.
     */
    String jiguanId;
    String jiguanCityId;
    String jiguanCityName;
    String jiguanName;

    /**
     * True in personal mode; set once in initMode from the intent.
     */
    boolean isPersonal = false;

    /**
     * These are fixed names in the PhotoUtils picture directory, so picking again overwrites the
     * earlier file. In company mode the licence is also saved under idFrontFileName.
     */
    String logoFileName = "filedata_0.png";
    String idFrontFileName = "filedata_1.png";
    String idBackFileName = "filedata_2.png";

    /**
     * Links the OCR thread to this handler. Message 101 is sent as recognition begins and calls
     * h.b with a verifying text. Message 102 arrives one second after the OCR request returns,
     * calls h.m, and opens SFZResultDialogActivity only if idCardResult exists at that moment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                h.b(RuzhuActicity.this, "验证中..");
            } else if (msg.what == 102) {
                h.m();
                if (idCardResult != null) {
                    SFZResultDialogActivity.start(RuzhuActicity.this, idCardResult);
                }
            }
        }
    };

    boolean isBusy = false;

    /**
     * getPicData sets these when the matching picture is saved, and nothing resets them.
     * submitForm requires the logo flag for the current mode and uses the licence flag only to
     * decide whether to attach the licence.
     */
    boolean compLogoUploaded = false;
    boolean compLicenseUploaded = false;
    boolean personLogoUploaded = false;
    boolean hasPendingUpload = false;

    /**
     * Opens the form in personal mode.
     */
    public static void start2(Activity activity) {
        // Puts true under INTENT_KEY; starting the activity without that extra gives company mode.
        activity.startActivity(new Intent(activity, RuzhuActicity.class).putExtra("INTENT_KEY", true));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.jeanboy.cropview.cropper.b_2.a().a(this);
        // The layout is set before initViews because findViewById needs the inflated views.
        // initViews runs before initMode because initMode toggles the layouts it finds.
        setContentView(R.layout.layout_ruzhu);
        initViews();
        initMode();
    }

    private void initMode() {
        // A missing extra reads as false, which means company mode.
        isPersonal = getIntent().getBooleanExtra("INTENT_KEY", false);
        personPicLayout.setVisibility(isPersonal ? View.VISIBLE : View.GONE);
        compPicLayout.setVisibility(isPersonal ? View.GONE : View.VISIBLE);
        realInfoLayout.setVisibility(isPersonal ? View.VISIBLE : View.GONE);

        // Runs on every creation, whatever the mode.
        PreferenceStore.getInstance().clearHomeInfo();
    }

    /**
     * Runs on the thread started in getPicData. It reads the saved picture, Base64-encodes it and
     * posts a form body to the id-card OCR endpoint with a token from BaiduAccessToken. The body
     * holds id_card_side (front or back) plus the URL-encoded image. The reply is parsed into
     * idCardResult, and any exception ends in the catch block.
     */
    private void recognizeIdCard(String filename, boolean is_zheng) {
        handler.sendEmptyMessage(101);
        String filepath = PhotoUtils.getPicFileWithName(filename).getAbsolutePath();
        Log.e("zhuxu", "filepath is " + filepath);
        try {
            byte[] imgData = ImageFileReader.readFile(filepath);
            String imgStr = Base64Encoder.encode(imgData);// 图片的base64编码
            String params ="";
            if(is_zheng){
                params = "id_card_side=front&";
            }else{
                params = "id_card_side=back&";
            }

            // Base64 text can hold +, / and =. URL encoding turns them into %2B, %2F and %3D so
            // the form body keeps them intact, giving id_card_side=front&image=<encoded>.
            params += URLEncoder.encode("image", "UTF-8") + "="
                    + URLEncoder.encode(imgStr, "UTF-8");
            String result = BaiduOcrClient.request(BaiduOcrClient.BASE_URL + "rest/2.0/ocr/v1/idcard",
                    BaiduAccessToken.getAccessToken(), params);
            // Queued before parsing. The 102 handling checks idCardResult about a second later and
            // opens the result screen only if it is non-null then.
            handler.sendEmptyMessageDelayed(102, 1000);
            System.out.println(result);
            Log.e("zhuxu", "result is :" + result);
            BaiduAIResultEntity bdResult = parseIdCardResult(result, is_zheng);
            Log.e("zhuxu", bdResult.toString());
            // A non-empty check message means this side was not accepted, so the preview is
            // replaced with the bundled sfz1 or sfz2 image. The data stays in idCardResult, and
            // submitForm later shows the same message.
            if (is_zheng) {
                if (!TextUtils.isEmpty(bdResult.checkSFZIsRight())) {
                    personIdFrontView.setImageResource(R.mipmap.sfz1);
                }
            } else {
                if (!TextUtils.isEmpty(bdResult.checkSFZIsRight2())) {
                    personIdBackView.setImageResource(R.mipmap.sfz2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read or request still takes the verifying dialog down.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    h.m();
                }
            });
        }
    }

    /**
     * Creates idCardResult on first use and overwrites only the given side's fields. In the reply,
     * words_result maps Chinese field labels to objects whose words member holds the text, e.g. 姓名
     * -> {"words": ...}. A JSONException stops parsing at the failing key: fields read before it
     * stay set, and the same object is still returned.
     */
    private BaiduAIResultEntity parseIdCardResult(String result, boolean is_zheng) {
        if (idCardResult == null) {
            idCardResult = new BaiduAIResultEntity();
        }
        // Set before parsing, so even a failed parse records which side was tried last.
        idCardResult.is_zheng = is_zheng;
        try {
            JSONObject json = new JSONObject(result);
            idCardResult.image_status = json.getString("image_status");
            idCardResult.log_id = json.getString("log_id");
            // getString turns the nested object back into JSON text, which the next line parses
            // again.
            String content = json.getString("words_result");

            JSONObject jsContent = new JSONObject(content);
            if (is_zheng) {
                String zhuzhi = jsContent.getString("住址");
                idCardResult.zhuzhi = new JSONObject(zhuzhi).getString("words");
                String birth = jsContent.getString("出生");
                idCardResult.birth = new JSONObject(birth).getString("words");
                String name = jsContent.getString("姓名");
                idCardResult.name = new JSONObject(name).getString("words");
                String code = jsContent.getString("公民身份号码");
                idCardResult.code = new JSONObject(code).getString("words");
                String sexy = jsContent.getString("性别");
                idCardResult.sexy = new JSONObject(sexy).getString("words");
                String minzu = jsContent.getString("民族");
                idCardResult.minzu = new JSONObject(minzu).getString("words");

            } else {
                String shixiaori = jsContent.getString("失效日期");
                idCardResult.shixiaoriqi = new JSONObject(shixiaori).getString(
                        "words");
                String qianfaji = jsContent.getString("签发机关");
                idCardResult.qianfajiguan = new JSONObject(qianfaji)
                        .getString("words");
                String qianfari = jsContent.getString("签发日期");
                idCardResult.qianfariqi = new JSONObject(qianfari).getString(
                        "words");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return idCardResult;
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("入驻接单");
        // The title-bar back button goes through the same confirmation as the system back key.
        titleBar.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        nameEdit = (EditText) findViewById(R.id.layout_register_edt_name);
        phoneEdit = (EditText) findViewById(R.id.layout_register_edt_phone);
        typeTextView = (TextView) findViewById(R.id.layout_register_type_tv);
        typeTextView2 = (TextView) findViewById(R.id.layout_register_type_tv2);
        typeTextView3 = (TextView) findViewById(R.id.layout_register_type_tv3);
        serviceDescEdit = (EditText) findViewById(R.id.layout_register_edt_fuwushang);
        provinceTextView = (TextView) findViewById(R.id.layout_register_province_tv);
        addressEdit = (EditText) findViewById(R.id.layout_register_edt_address);
        compLogoView = (ImageView) findViewById(R.id.layout_register_comp_logo);
        compLicenseView = (ImageView) findViewById(R.id.layout_register_comp_yyzz);
        compLicenseSyView = (ImageView) findViewById(R.id.layout_register_comp_yyzz_sy);
        compPicLayout = (LinearLayout) findViewById(R.id.layout_register_comp_pic);
        personLogoView = (ImageView) findViewById(R.id.layout_register_person_logo);
        personIdFrontView = (ImageView) findViewById(R.id.layout_register_person_sfz1);
        personIdBackView = (ImageView) findViewById(R.id.layout_register_person_sfz2);
        personPicLayout = (LinearLayout) findViewById(R.id.layout_register_person_pic);
        latlngTextView = (TextView) findViewById(R.id.layout_register_latlng_tv);

        ageEdit = (EditText) findViewById(R.id.layout_register_real_age);
        sexTextView = (TextView) findViewById(R.id.layout_register_real_sexy_tv);
        jiguanTextView = (TextView) findViewById(R.id.layout_register_real_jiguan_tv);
        realInfoLayout = (LinearLayout) findViewById(R.id.layout_ruzhu_realinfo);
    }

    /**
     * finish runs only when the confirm button is pressed; otherwise the form stays as it is.
     */
    private void confirmExit() {
        DialogUtils.showConfirmDialog(this, "未保存的信息将丢失,确定继续返回吗？",
                "退出", new a_2() {
                    @Override
                    public void onBtnClick() {
                        finish();
                    }
                }, true);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast, so one problem
     * shows at a time. Both modes need name, phone, categories, description, address, region and
     * coordinates. Personal mode then needs age, sex, native place, a photo and an accepted ID
     * front and back, with sex equal to the OCR sex; company mode needs the logo. It then posts
     * everything and closes the screen when the server reports success.
     */
    private void submitForm() {

        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入服务商名", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Commas are removed from the name; for example, "A,B" becomes "AB".
            name = name.replaceAll(",", "");
        }

        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (fenleiResult == null || fenleiResult.list.size() == 0) {
            Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
            return;
        }

        String serviceDesc = serviceDescEdit.getText().toString().trim();
        if (TextUtils.isEmpty(serviceDesc)) {
            Toast.makeText(this, "请输入服务商描述", Toast.LENGTH_SHORT).show();
            return;
        }

        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请输入您的详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(provinceId)
                || TextUtils.isEmpty(cityId)
                || TextUtils.isEmpty(areaId)) {
            Toast.makeText(this, "请选择省市区!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (latlng == null) {
            Toast.makeText(this, "请选择您的经纬度信息", Toast.LENGTH_SHORT).show();
            return;
        }

        String age = ageEdit.getText().toString();
        String sexy = sexTextView.getText().toString();
        if (isPersonal) {
            if (TextUtils.isEmpty(age)) {
                toast("请输入年龄");
                return;
            }
            if (TextUtils.isEmpty(sexy)) {
                toast("请选择性别");
                return;
            }
            boolean isMale = "男".equals(sexy);
            if (TextUtils.isEmpty(jiguanId)) {
                toast("请选择籍贯");
                return;
            }

            if (!personLogoUploaded) {
                toast("请上传个人照片");
                return;
            }
            if (idCardResult == null) {
                toast("请上传身份证信息!");
                return;
            }
            // Both sides are checked on the same object because front and back recognitions build
            // up in it.
            if (!TextUtils.isEmpty(idCardResult.checkSFZIsRight())) {
                toast(idCardResult.checkSFZIsRight());
                return;
            }

            if (!TextUtils.isEmpty(idCardResult.checkSFZIsRight2())) {
                toast(idCardResult.checkSFZIsRight2());
                return;
            }

            // Compares the picked text, 男 or 女, exactly with the OCR sex string.
            if (!sexy.equals(idCardResult.sexy)) {
                toast("性别信息不匹配!");
                return;
            }
            if (TextUtils.isEmpty(idCardResult.birth)) {
                toast("请上传身份证信息！");
                return;
            }
            // Age is the current year minus the first four characters of the OCR birth text. For
            // example, a birth text starting with a year 30 below the current one gives 30; month
            // and day are ignored.
            final int year = DateUtils.getCurrentYear() - Integer.parseInt(idCardResult.birth.substring(0, 4));
            // On a mismatch the dialog offers to overwrite the age field and then calls submitForm
            // again, which passes this check. This pass returns without submitting.
            if (year != Integer.parseInt(age)) {
                DialogUtils.showConfirmDialog(this, "您输入的年龄为:" + age + ",您的身份证年龄为:" + year + ",是否修改年龄为身份证年龄?", "修改", new a_2() {
                    @Override
                    public void onBtnClick() {
                        ageEdit.setText("" + year);
                        toast("已修改年龄为:" + year);
                        submitForm();
                    }
                }, false);
                return;
            }
        } else {
            if (!compLogoUploaded) {
                toast("请上传企业标识或门头照");
                return;
            }
        }

        // Personal mode always attaches both ID pictures. Company mode attaches the licence (saved
        // under idFrontFileName) only if one was picked. The logo file is passed separately.
        ArrayList<File> picFiles = new ArrayList<>();
        if (isPersonal) {
            picFiles.add(PhotoUtils.getPicFileWithName(idFrontFileName));
            picFiles.add(PhotoUtils.getPicFileWithName(idBackFileName));
        } else {
            if (compLicenseUploaded) {
                picFiles.add(PhotoUtils.getPicFileWithName(idFrontFileName));
            }
        }

        // Real name and ID number come from OCR in personal mode only; company mode sends null.
        String realName = null, idCode = null;
        if (isPersonal) {
            realName = idCardResult.name;
            idCode = idCardResult.code;
        }
        DialogHelper.showLoading(this);
        // Shop type is "2" for personal and "1" for company. Sex is "1" for 男, "2" otherwise, and
        // empty in company mode.
        HttpRequestManager.getInstance().post(ApiRequests.addShop(fenleiResult, name, provinceId, cityId, areaId, address,
                latlng.lng, latlng.lat, phone, isPersonal ? "2" : "1", serviceDesc, PhotoUtils.getPicFileWithName(logoFileName),
                picFiles, jiguanId, jiguanName, jiguanCityId, jiguanCityName, "", "", age,
                isPersonal ? ("男".equals(sexy) ? "1" : "2") : "", realName, idCode, "", "", null), new NormalStringInterface() {
            @Override
            public void click(String json) {
                DialogHelper.dismissDialogs();
                // The server's info text is shown whatever the outcome. Only success closes the
                // screen, so after a failure the form stays open for correction.
                Base base = GsonUtils.createGson().fromJson(json, Base.class);
                toast(base.info);
                if (base.success()) {
                    finish();
                }
            }
        });
    }

    /**
     * Joins the entries with commas and no trailing comma, using names when the flag is true and
     * parent_id2 otherwise. For example, three entries A, B, C give "A,B,C". With nothing selected
     * it shows a toast and returns an empty string.
     */
    public String joinCategoryNames(boolean shouldReturnName) {
        if (fenleiResult == null || fenleiResult.list.size() == 0) {
            Toast.makeText(this, "请选择分类", Toast.LENGTH_SHORT).show();
            return "";
        } else {
            String name = "";
            for (int i = 0; i < fenleiResult.list.size(); i++) {
                // This local variable shadows the field, so the field itself is reached through
                // this.
                FenleiNewResultBaseEntity fenleiResult = this.fenleiResult.list
                        .get(i);
                name += (shouldReturnName ? fenleiResult.name
                        : fenleiResult.parent_id2);
                if (i != this.fenleiResult.list.size() - 1) {
                    name += ",";
                }
            }
            return name;
        }
    }

    /**
     * Dispatches clicks by view id. Chooser cases start another screen. Picture cases only record
     * picType and flag that a pick is needed; the pick itself starts after the switch. Ids not
     * listed do nothing.
     */
    public void RuzhuClick(View v) {

        boolean isChecked = false;
        Intent intent;

        switch (v.getId()) {
            case R.id.layout_register_type_choose:
                // An empty entity is passed when nothing has been chosen yet, so the chooser never
                // receives null.
                Navigator.openCategoryChooser(
                        this,
                        fenleiResult == null || fenleiResult.list.size() == 0 ? new FenleiNewResultEntity()
                                : fenleiResult, 8);
                break;
            case R.id.layout_register_type_choose2:
                intent = new Intent(this, FenleiListActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.layout_register_type_choose3:
                intent = new Intent(this, FenleiListActivity.class);
                startActivityForResult(intent, 11);
                break;
            case R.id.layout_register_province_choose:
                Navigator.openProvinceChooser(this);
                break;
            // The company licence and the ID front share picType 1, and both logos share 0, since
            // only one mode's views are visible.
            case R.id.layout_register_comp_yyzz:
            case R.id.layout_register_person_sfz1:
                picType = 1;
                isChecked = true;
                break;
            case R.id.layout_register_comp_logo:
            case R.id.layout_register_person_logo:
                picType = 0;
                isChecked = true;
                break;
            case R.id.layout_register_person_sfz2:
                picType = 2;
                isChecked = true;
                break;
            case R.id.layout_register_btn_ok:
                submitForm();
                break;
            case R.id.layout_register_latlng_choose:
                // A region is needed first because the map chooser is seeded with the region names
                // and ids from request 9; the area id is not passed.
                if (TextUtils.isEmpty(provinceId)) {
                    toast("请先选择城市!");
                    return;
                }
                LocationEntity entityTemp = new LocationEntity();
                entityTemp.str_province = provinceName;
                entityTemp.str_city = cityName;
                entityTemp.str_area = areaName;
                entityTemp.id_province = provinceId;
                entityTemp.id_city = cityId;
                MapChooseActivity.start(this, entityTemp, 7);
                break;
            case R.id.layout_register_real_sexy:
                DialogUtils3.showListDialog(this, "选择性别", new String[]{"男", "女"}, new NormalStringInterface() {
                    @Override
                    public void click(String result) {
                        sexTextView.setText(result);
                    }
                });
                break;
            case R.id.layout_register_real_jiguan:
                intent = new Intent(this, ProvinceListActivity.class);
                startActivityForResult(intent, 12);
                break;
        }

        if (isChecked) {
            PhotoUtils.checkPermissionAndChoose(this, true);
        }
    }

    @Override
    public com.jeanboy.cropview.cropper.c_2 getParams_2() {
        if (needCrop) {
            return picType != 0 ? new com.jeanboy.cropview.cropper.c_2(-2, -2) : new com.jeanboy.cropview.cropper.c_2(1, 1);
        }
        return new com.jeanboy.cropview.cropper.c_2(0, 0);
    }

    @Override
    protected void getPicData(Bitmap data) {
        super.getPicData(data);
        // Fallback name, used only if picType is outside 0 to 2.
        String fileName = "filedata.png";
        ImageView iv = null;

        switch (picType) {
            case 0:
                fileName = logoFileName;
                if (isPersonal) {
                    personLogoUploaded = true;
                    iv = personLogoView;
                } else {
                    compLogoUploaded = true;
                    iv = compLogoView;
                }
                iv.setImageBitmap(data);
                break;
            case 1:
                fileName = idFrontFileName;
                if (isPersonal) {
                    iv = personIdFrontView;
                    iv.setImageBitmap(data);
                } else {
                    // Company mode uses picType 1 for the licence and also makes compLicenseSyView
                    // visible.
                    compLicenseUploaded = true;
                    compLicenseView.setImageBitmap(data);
                    compLicenseSyView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                fileName = idBackFileName;
                if (isPersonal) {
                    iv = personIdBackView;
                    iv.setImageBitmap(data);
                }
                break;
        }
        PhotoUtils.saveBitmapToDir(data, fileName);
        // picType 1 starts recognition in company mode too, with the licence sent as an ID front.
        if (picType == 1 || picType == 2) {
            final String mFileName = fileName;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    recognizeIdCard(mFileName, picType == 1);
                }
            }).start();
        }
    }

    /**
     * Region names stored with the ids from request 9; they are read only when opening the map
     * chooser.
     */
    String provinceName, cityName, areaName;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled choosers change nothing. Request 9 stores both
        // ids and names; the names feed the map chooser.
        if (resultCode == RESULT_OK && requestCode == 9) {
            ProvinceResultEntity entity = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
            provinceTextView.setText(entity.str_provicne + " " + entity.str_city + " " + entity.str_area);
            provinceId = entity.id_provicne;
            provinceName = entity.str_provicne;
            cityId = entity.id_city;
            cityName = entity.str_city;
            areaId = entity.id_area;
            areaName = entity.str_area;
            Log.e("zhuxu", provinceId + " : " + provinceName + cityId + " : " + cityName);
        } else if (resultCode == RESULT_OK && requestCode == 8) {
            fenleiResult = (FenleiNewResultEntity) data.getExtras().get(
                    "INTENT_ENTITY");
            // typeTextView shows the joined category names. A null or empty list would show a
            // toast and blank text.
            typeTextView.setText(joinCategoryNames(true));
        } else if (resultCode == RESULT_OK && requestCode == 7) {
            latlng = (LatlngEntity) data.getExtras().get("INTENT_ENTITY");
            // Only the address text of the picked point is displayed; lat and lng are read at
            // submit.
            latlngTextView.setText(latlng.address);
        } else if (resultCode == RESULT_OK && requestCode == 12) {
            ProvinceResultEntity entity = (ProvinceResultEntity) data.getExtras().get("INTENT_ENTITY");
            // Native-place text is the province followed by the city with no space, unlike the
            // region text.
            jiguanTextView.setText(entity.str_provicne + entity.str_city);
            jiguanId = entity.id_provicne;
            jiguanName = entity.str_provicne;
            jiguanCityId = entity.id_city;
            jiguanCityName = entity.str_city;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }
}
