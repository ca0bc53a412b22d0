/*
 * Maps a bank display name to drawable resource ids for a card's logo, watermark and background
 * colour. Each public method resolves one array of ids by resource name through ResourceUtil, then
 * uses findBankIndex to pick the entry at the name's position in BANK_NAMES. A null, empty or
 * unknown name gets a default resource instead. Every ids array must keep the same order and
 * length as BANK_NAMES (21 entries), because the index found in one array is used directly in the
 * others.
 */
package pay.model;

import android.content.Context;
import android.text.TextUtils;

import app.device.ResourceUtil;

public final class BankLogoResolver {
    /**
     * The position of each name here is the index into every ids array below, so inserting or
     * reordering a name means changing all three arrays the same way.
     */
    private static final String[] BANK_NAMES = {
            "爱贝币", "北京银行", "工商银行", "光大银行",
            "广发银行", "广州商业银行", "华夏银行", "汇丰银行",
            "建设银行", "交通银行", "民生银行", "农业银行",
            "浦发银行", "上海银行", "深发银行", "兴业银行",
            "招商银行", "中国人民银行", "中国银行", "中国邮政",
            "中信银行"
    };

    /**
     * Resolves all 21 logo ids on every call, whether or not the name matches. For example, a name
     * equal to BANK_NAMES[2] gives index 2 and returns the third id in this array.
     */
    public static int getLogoResId(Context context, String bankName) {
        final int[] ids = {
                ResourceUtil.getDrawableId(context, "ipay_pay_logo"),
                ResourceUtil.getDrawableId(context, "ipay_bj_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_gs_bnak_logo"),
                ResourceUtil.getDrawableId(context, "ipay_gd_bank_logo"),

                ResourceUtil.getDrawableId(context, "ipay_gf_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_gzsy_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_hx_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_hf_bank_logo"),

                ResourceUtil.getDrawableId(context, "ipay_js_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_jt_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_ms_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_ny_bank_logo"),

                ResourceUtil.getDrawableId(context, "ipay_pf_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_sh_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_sf_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_xy_bank_logo"),

                ResourceUtil.getDrawableId(context, "ipay_zs_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_zgrm_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_zg_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_zgyz_bank_logo"),
                ResourceUtil.getDrawableId(context, "ipay_zx_bnak_logo")
        };
        // This is -1 when the name is null, empty or not in the table, which selects the default
        // logo below.
        int index = findBankIndex(bankName);

        return index == -1 ? ResourceUtil.getDrawableId(context, "ipay_default_bank_logo") : ids[index];
    }

    /**
     * Linear scan that returns the first exact String.equals match, so a name with extra spaces or
     * other spelling misses. TextUtils.isEmpty also covers null, which keeps equals from being
     * called on a null reference.
     */
    private static int findBankIndex(String bankName) {
        int index = -1;
        if (!TextUtils.isEmpty(bankName)) {
            for (int i = 0; i < BANK_NAMES.length; i++) {
                if (bankName.equals(BANK_NAMES[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Uses the same index scheme as getLogoResId, with its own default watermark for a name that
     * misses.
     */
    public static int getWatermarkResId(Context context, String bankName) {
        final int[] ids = {
                ResourceUtil.getDrawableId(context, "ipay_pay_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_bj_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_gs_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_gd_bank_watermark"),

                ResourceUtil.getDrawableId(context, "ipay_gf_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_gzsy_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_hx_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_hf_bank_watermark"),

                ResourceUtil.getDrawableId(context, "ipay_js_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_jt_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_ms_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_ny_bank_watermark"),

                ResourceUtil.getDrawableId(context, "ipay_pf_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_sh_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_sf_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_xy_bank_watermark"),

                ResourceUtil.getDrawableId(context, "ipay_zs_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_zgrm_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_zg_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_zgyz_bank_watermark"),
                ResourceUtil.getDrawableId(context, "ipay_zx_bank_watermark")
        };
        int index = findBankIndex(bankName);

        return index == -1 ? ResourceUtil.getDrawableId(context, "ipay_default_bank_watermark") : ids[index];
    }

    /**
     * Several banks share one colour resource, so this array repeats ids rather than having one
     * per bank.
     */
    public static int getBgResId(Context context, String bankName) {
        final int[] ids = {
                ResourceUtil.getDrawableId(context, "ipay_orange_bg"),
                ResourceUtil.getDrawableId(context, "ipay_red_bg"),
                ResourceUtil.getDrawableId(context, "ipay_red_bg"),
                ResourceUtil.getDrawableId(context, "ipay_purple_bg"),

                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),
                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),
                ResourceUtil.getDrawableId(context, "ipay_red_bg"),
                ResourceUtil.getDrawableId(context, "ipay_red_bg"),

                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),
                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),
                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),
                ResourceUtil.getDrawableId(context, "ipay_green_bg"),

                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),
                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),
                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),
                ResourceUtil.getDrawableId(context, "ipay_blue_bg"),

                ResourceUtil.getDrawableId(context, "ipay_red_bg"),
                ResourceUtil.getDrawableId(context, "ipay_red_bg"),
                ResourceUtil.getDrawableId(context, "ipay_red_bg"),
                ResourceUtil.getDrawableId(context, "ipay_green_bg"),
                ResourceUtil.getDrawableId(context, "ipay_red_bg")
        };
        int index = findBankIndex(bankName);

        // A miss falls back to the blue background, which many listed banks also use, so an
        // unknown name looks the same as those banks.
        return index == -1 ? ResourceUtil.getDrawableId(context, "ipay_blue_bg") : ids[index];
    }
}
