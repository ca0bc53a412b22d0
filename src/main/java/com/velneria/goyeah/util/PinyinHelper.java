/*
 * A lazily created singleton that converts Chinese text to lowercase, toneless pinyin through
 * pinyin4j with one fixed output format.
 */
package com.velneria.goyeah.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(pinyin4j), 如 "深圳" -> "shenzhen"
 */
public class PinyinHelper {

	private static PinyinHelper instance;
	private HanyuPinyinOutputFormat format;

	private PinyinHelper() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	/**
	 * 整句转成拼音, 非汉字原样保留
	 */
	public String getSelling(String chs) {
		try {
			// 按词组取读音, 如 "成都" -> "chengdu", "重庆" -> "chongqing"
			return net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(chs, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			// If the format combination is rejected, the input is returned unchanged.
			return chs;
		}
	}
}
