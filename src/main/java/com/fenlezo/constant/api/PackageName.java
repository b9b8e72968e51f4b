/*
 * Holds package-name strings at three levels: single name segments, dotted prefixes that end in
 * the separator, and full names made by appending one last segment to a prefix or written out
 * whole for outside packages. The prefix strings are spelled out as literals rather than assembled
 * from the segment constants, so the two groups agree only because they are edited together. Every
 * field is static final with a constant initializer, so the compiler copies the values into the
 * classes that read them, such as TranslationUtil.translate, which passes FULL_3RD_DICT_COLOR_DICT
 * to Intent.setPackage; after changing a value, those classes must be rebuilt too.
 */
package com.fenlezo.constant.api;

/**
 * 应用包名常量，由各段名称以“.”拼接而成
 */
public class PackageName {
	//预定义字符用作前缀
	public static final String COM = "com";
	/**
	 * Second segment of every PREFIX literal below; editing it here alone leaves all the prefixes
	 * and full names unchanged.
	 */
	public static final String FENLEZO = "fenlezo";
	/**
	 * Level segment for the catch-all branch; PREFIX_OTHER spells it as the third segment, giving
	 * "com.fenlezo.qita.".
	 */
	public static final String OTHER = "qita"; //其他
	public static final String MIDDLESCHOOL = "zhongxue"; //中学
	/**
	 * Level segments; each one is the third segment of its PREFIX_ group, e.g. PRIMARYSCHOOL
	 * appears in PREFIX_PRIMARYSCHOOL as "com.fenlezo.xiaoxue.".
	 */
	public static final String PRIMARYSCHOOL = "xiaoxue";
	public static final String PRESCHOOL = "xueqian";
	
	/**
	 * Category segments that sit under a level prefix, e.g. STORY in PREFIX_PRESCHOOL_STORY =
	 * "com.fenlezo.xueqian.gushi."; ENCYCLOPEDIA, STORY, GUIDE and TALENT also sit one level
	 * deeper under PREFIX_PRIMARYSCHOOL_HUMANISTIC.
	 */
	public static final String CLASS = "ketang";
	public static final String TUTORSHIP = "fudao";
	public static final String EXAMINATION = "zhinengkaochang";
	public static final String TOUCHREADING = "diandu";
	public static final String COURSEWARE = "kejian";
	public static final String GUIDE = "zhinan";
	public static final String CARTOON = "dongman";
	public static final String VIDEO = "shipin";
	public static final String STORY = "gushi";
	public static final String ENCYCLOPEDIA = "baike";
	public static final String DICTIONARY = "cidian";
	public static final String TOOL = "gongju";
	public static final String TALENT = "caiyi";//才艺
	public static final String SPECIALTEST = "xiaokao";//小考
	
	/**
	 * Joining segments with separator gives prefix text, e.g. COM, FENLEZO, MIDDLESCHOOL and
	 * CHINESE give "com.fenlezo.zhongxue.yuwen".
	 */
	public static final String ENGLISH = "yingyu";
	public static final String CHINESE = "yuwen";
	public static final String MATH = "shuxue";
	public static final String PHYSICS = "wuli";
	public static final String CHEMISTRY = "huaxue";
	public static final String BIOLOGY = "shengwu";
	public static final String GEOGRAPHY = "dili";
	public static final String HISTORY = "lishi";
	public static final String POLITICS = "zhengzhi";
	/**
	 * HUMANISTIC is used both as a subject segment and as a parent of category segments:
	 * "com.fenlezo.xiaoxue.renwen.baike." nests ENCYCLOPEDIA beneath it.
	 */
	public static final String HUMANISTIC = "renwen";//人文
	
	//包名各段之间的分隔符
	public static final String separator = ".";
	/**
	 * Must hold the same character as separator, since code that joins with one and splits with
	 * the other has to agree; every PREFIX literal below hardcodes this same dot.
	 */
	public static final char separatorChar = '.';
	
	//小八旺各个title的前缀
	public static final String PREFIX_FENLEZO = "com.fenlezo.";
	/**
	 * Each prefix ends with the separator, so a full name is just prefix plus last segment with no
	 * dot added; without the trailing dot, PREFIX_OTHER + "ziliaoku" would fuse into
	 * "com.fenlezo.qitaziliaoku".
	 */
	public static final String PREFIX_PRESCHOOL = "com.fenlezo.xueqian.";
	public static final String PREFIX_PRESCHOOL_ENGLISH = "com.fenlezo.xueqian.yingyu.";
	public static final String PREFIX_PRESCHOOL_CHINESE = "com.fenlezo.xueqian.yuwen.";
	public static final String PREFIX_PRESCHOOL_MATH = "com.fenlezo.xueqian.shuxue.";
	public static final String PREFIX_PRESCHOOL_ENCYCLOPEDIA = "com.fenlezo.xueqian.baike.";
	public static final String PREFIX_PRESCHOOL_STORY = "com.fenlezo.xueqian.gushi.";
	public static final String PREFIX_PRESCHOOL_GUIDE = "com.fenlezo.xueqian.zhinan.";
	public static final String PREFIX_PRESCHOOL_TALENT = "com.fenlezo.xueqian.caiyi.";
	/**
	 * Primary prefixes repeat the text of PREFIX_PRIMARYSCHOOL instead of concatenating it, so
	 * renaming the level means editing each of these literals.
	 */
	public static final String PREFIX_PRIMARYSCHOOL = "com.fenlezo.xiaoxue.";
	public static final String PREFIX_PRIMARYSCHOOL_CHINESE = "com.fenlezo.xiaoxue.yuwen.";
	public static final String PREFIX_PRIMARYSCHOOL_ENGLISH = "com.fenlezo.xiaoxue.yingyu.";
	public static final String PREFIX_PRIMARYSCHOOL_MATH = "com.fenlezo.xiaoxue.shuxue.";
	public static final String PREFIX_PRIMARYSCHOOL_HUMANISTIC = "com.fenlezo.xiaoxue.renwen.";
	/**
	 * Five-segment prefixes: level, HUMANISTIC, then a category, e.g.
	 * "com.fenlezo.xiaoxue.renwen.gushi." for STORY.
	 */
	public static final String PREFIX_PRIMARYSCHOOL_HUMANISTIC_ENCYCLOPEDIA = "com.fenlezo.xiaoxue.renwen.baike.";
	public static final String PREFIX_PRIMARYSCHOOL_HUMANISTIC_STORY = "com.fenlezo.xiaoxue.renwen.gushi.";
	public static final String PREFIX_PRIMARYSCHOOL_HUMANISTIC_GUIDE = "com.fenlezo.xiaoxue.renwen.zhinan.";
	public static final String PREFIX_PRIMARYSCHOOL_HUMANISTIC_TALENT = "com.fenlezo.xiaoxue.renwen.caiyi.";
	/**
	 * PREFIX_MIDDLESCHOOL is the base of FULL_MIDDLESCHOOL_FOREIGN and
	 * FULL_MIDDLESCHOOL_ONLINESTUDY, so changing it renames both.
	 */
	public static final String PREFIX_MIDDLESCHOOL = "com.fenlezo.zhongxue.";
	/**
	 * Base of both middle-school humanistic full names below; editing it renames both.
	 */
	public static final String PREFIX_MIDDLESCHOOL_HUMANISTIC = "com.fenlezo.zhongxue.renwen.";
	public static final String PREFIX_MIDDLESCHOOL_POLITICS = "com.fenlezo.zhongxue.zhengzhi.";
	public static final String PREFIX_MIDDLESCHOOL_HISTORY = "com.fenlezo.zhongxue.lishi.";
	public static final String PREFIX_MIDDLESCHOOL_GEOGRAPHY = "com.fenlezo.zhongxue.dili.";
	public static final String PREFIX_MIDDLESCHOOL_BIOLOGY = "com.fenlezo.zhongxue.shengwu.";
	public static final String PREFIX_MIDDLESCHOOL_CHEMISTRY = "com.fenlezo.zhongxue.huaxue.";
	public static final String PREFIX_MIDDLESCHOOL_PHYSICS = "com.fenlezo.zhongxue.wuli.";
	public static final String PREFIX_MIDDLESCHOOL_MATH = "com.fenlezo.zhongxue.shuxue.";
	public static final String PREFIX_MIDDLESCHOOL_CHINESE = "com.fenlezo.zhongxue.yuwen.";
	public static final String PREFIX_MIDDLESCHOOL_ENGLISH = "com.fenlezo.zhongxue.yingyu.";
	public static final String PREFIX_MIDDLESCHOOL_TOOL = "com.fenlezo.zhongxue.gongju.";
	/**
	 * PREFIX_OTHER_DICTIONARY repeats PREFIX_OTHER's text plus "cidian." rather than being built
	 * from it, so the two must be kept in step by hand.
	 */
	public static final String PREFIX_OTHER = "com.fenlezo.qita.";
	public static final String PREFIX_OTHER_DICTIONARY = "com.fenlezo.qita.cidian.";

	//中学的应用包名
	public static final String FULL_MIDDLESCHOOL_FOREIGN = PREFIX_MIDDLESCHOOL + "guowai";//中学外国语学习,取值“com.fenlezo.zhongxue.guowai”
	
	/**
	 * Concatenation of two constants is itself a constant, resolved at compile time to the value
	 * in the trailing comment.
	 */
	public static final String FULL_MIDDLESCHOOL_HUMANISTIC_ENCYCLOPEDIA = PREFIX_MIDDLESCHOOL_HUMANISTIC + "baikequanshu";//人文百科全书,取值“com.fenlezo.zhongxue.renwen.baikequanshu”
	public static final String FULL_MIDDLESCHOOL_HUMANISTIC_WIKIPEDIA = PREFIX_MIDDLESCHOOL_HUMANISTIC + "weijibaike";//人文维基百科,取值“com.fenlezo.zhongxue.renwen.weijibaike”

	/**
	 * Shares its last segment "zaixianxuexi" with FULL_PRIMARYSCHOOL_ONLINESTUDY; only the prefix
	 * keeps the two package names distinct.
	 */
	public static final String FULL_MIDDLESCHOOL_ONLINESTUDY = PREFIX_MIDDLESCHOOL + "zaixianxuexi";//中学在线学习,取值“com.fenlezo.zhongxue.zaixianxuexi”

	//小学的应用包名
	public static final String FULL_PRIMARYSCHOOL_GAME = PREFIX_PRIMARYSCHOOL + "leyuan";//小学乐园,取值“com.fenlezo.xiaoxue.leyuan”
	/**
	 * Built from PREFIX_PRIMARYSCHOOL, so it moves with that prefix if the prefix is edited.
	 */
	public static final String FULL_PRIMARYSCHOOL_FOREIGN = PREFIX_PRIMARYSCHOOL + "waiguomingke";//外国名课,取值“com.fenlezo.xiaoxue.waiguomingke”
	public static final String FULL_PRIMARYSCHOOL_ONLINESTUDY = PREFIX_PRIMARYSCHOOL + "zaixianxuexi";//小学在线学习,取值“com.fenlezo.xiaoxue.zaixianxuexi”
	
	//第三方的应用包名
	public static final String FULL_3RD_DICT_COLOR_DICT = "com.socialnmobile.colordict"; //ColorDict词典,取值“com.socialnmobile.colordict”
	/**
	 * Third-party names are whole literals sharing no prefix with the rest; Android matches
	 * package names as exact strings, so each must equal the installed package's name character
	 * for character.
	 */
	public static final String FULL_3RD_FLASHPLAYER = "com.adobe.flashplayer";//flash播放器,取值“com.adobe.flashplayer”
	public static final String FULL_3RD_SWFPLAYER = "com.issess.flashplayer";//疯狂的swf播放器,取值“com.issess.flashplayer”
	public static final String FULL_3RD_FBREADER = "org.geometerplus.zlibrary.ui.android";//FBReader阅读器,取值“org.geometerplus.zlibrary.ui.android”
	public static final String FULL_3RD_TOOL_WPS = "cn.wps.moffice_eng";//办公软件,取值“cn.wps.moffice_eng”
	public static final String FULL_3RD_TOOL_NOTEBOOK = "com.eagleyng.note";//word doc 编辑,也可看pdf,取值“com.eagleyng.note”
	public static final String FULL_3RD_TOOL_CLOCK ="com.zdworks.android.pad.zdclock";//中东时钟,取值“com.zdworks.android.pad.zdclock”
	public static final String FULL_3RD_TOOL_CALCULATOR ="uk.co.nickfines.RealCalcPlus";//模拟计算器,取值“uk.co.nickfines.RealCalcPlus”
	public static final String FULL_3RD_TOOL_SYLLABUS = "com.mh.activity";//课程表,取值“com.mh.activity”
	public static final String FULL_3RD_FOREIGN = "com.netease.vopen.tablet";//免费公开课,取值“com.netease.vopen.tablet”
	public static final String FULL_3RD_ONLINEHELP = "com.aifudao_pad";//爱辅导,取值“com.aifudao_pad”
	public static final String FULL_3RD_IFLYINPUTMETHOD = "com.iflytek.inputmethod.pad";//讯飞输入法,取值“com.iflytek.inputmethod.pad”
	public static final String FULL_3RD_BAIDU_ENCYCLOPEDIA = "com.baidu.baike";//百度百科,取值“com.baidu.baike”
	/**
	 * Not derived from any prefix or segment, unlike the in-house names, so separator or segment
	 * changes leave these alone.
	 */
	public static final String FULL_3RD_DICT_GOOGLE_TRANSLATE = "com.google.android.apps.translate";//谷歌翻译,取值“com.google.android.apps.translate”
	public static final String FULL_3RD_PHYSICS_FORMULA = "com.waiyutong.tuozhan.lihua.wuligongshi";//物理公式,取值“com.waiyutong.tuozhan.lihua.wuligongshi”
	public static final String FULL_3RD_CHEMISTRY_PERIODIC = "la.droid.periodic";//化学元素周期表,取值“la.droid.periodic”
	public static final String FULL_3RD_MATH_FUN = "com.waiyutong.tuozhan.shuxue.quweishuxue";//数学公式定理大全-趣味数学,取值“com.waiyutong.tuozhan.shuxue.quweishuxue”
	public static final String FULL_3RD_MATH_THEOREM = "com.waiyutong.tuozhan.shuxue.shuxuedingli";//数学公式定理大全-数学定理,取值“com.waiyutong.tuozhan.shuxue.shuxuedingli”
	public static final String FULL_3RD_MATH_FOMULA = "com.waiyutong.tuozhan.shuxuechugaozhongshuxuegongshidaquan";//数学公式定理大全-初高中数学公式,取值“com.waiyutong.tuozhan.shuxuechugaozhongshuxuegongshidaquan”
	
	//云端教学
	public static final String FULL_CLOUD_DATA = PREFIX_OTHER + "ziliaoku";//云端资料库,取值“com.fenlezo.qita.ziliaoku”
	/**
	 * Cloud names hang off PREFIX_OTHER; appending "shangdian" to "com.fenlezo.qita." gives the
	 * value shown.
	 */
	public static final String FULL_CLOUD_APP = PREFIX_OTHER + "shangdian";//云端软件商店,取值“com.fenlezo.qita.shangdian”
	
	//字典应用
	public static final String FULL_DICT_HANHANHANHANCIDIAN = PREFIX_OTHER_DICTIONARY + "hanhanhanhancidian";//汉汉汉汉词典,取值“com.fenlezo.qita.cidian.hanhanhanhancidian”
	/**
	 * All eleven dictionary names are built on PREFIX_OTHER_DICTIONARY, so renaming that prefix
	 * moves every one of them together.
	 */
	public static final String FULL_DICT_HANYUTONGYICIFANYICI = PREFIX_OTHER_DICTIONARY + "hanyutongyicifanyici";//汉语同义词反义词,取值“com.fenlezo.qita.cidian.hanyutongyicifanyici”
	public static final String FULL_DICT_CHENGYUDACIDIAN = PREFIX_OTHER_DICTIONARY + "chengyudacidian";//成语大辞典,取值“com.fenlezo.qita.cidian.chengyudacidian”
	public static final String FULL_DICT_XIANDAIHANYUCIDIAN = PREFIX_OTHER_DICTIONARY + "xiandaihanyucidian";//现代汉语词典,取值“com.fenlezo.qita.cidian.xiandaihanyucidian”
	public static final String FULL_DICT_GUHANYUCIDIAN = PREFIX_OTHER_DICTIONARY + "guhanyucidian";//古汉语词典,取值“com.fenlezo.qita.cidian.guhanyucidian”
	public static final String FULL_DICT_XINHUADUOGONGNENGCIDIAN = PREFIX_OTHER_DICTIONARY + "xinhuaduogongnengcidian";//新华多功能词典,取值“com.fenlezo.qita.cidian.xinhuaduogongnengcidian”
	public static final String FULL_DICT_FAHANHANFACIDIAN = PREFIX_OTHER_DICTIONARY + "fahanhanfacidian";//法汉汉法词典,取值“com.fenlezo.qita.cidian.fahanhanfacidian”
	public static final String FULL_DICT_JIANMINGZHONGYINGCIDIAN = PREFIX_OTHER_DICTIONARY + "jianmingzhongyingcidian";//简明中英词典,取值“com.fenlezo.qita.cidian.jianmingzhongyingcidian”
	public static final String FULL_DICT_XINHANYINGDACIDIAN = PREFIX_OTHER_DICTIONARY + "xinhanyingdacidian";//新汉英大词典,取值“com.fenlezo.qita.cidian.xinhanyingdacidian”
	public static final String FULL_DICT_LANGWENDANGDAIYINGHANSHUANJIECIDIAN = PREFIX_OTHER_DICTIONARY + "langwendangdaiyinghanshuanjiecidian";//朗文当代英汉双解词典,取值“com.fenlezo.qita.cidian.langwendangdaiyinghanshuanjiecidian”
	/**
	 * The value comes from the last segment as written, not from the field name; only the string
	 * matters for matching a package.
	 */
	public static final String FULL_DICT_NIUJINGAOJIEYINGYUCIDIAN = PREFIX_OTHER_DICTIONARY + "niujin";//牛津高阶英语词典,取值“com.fenlezo.qita.cidian.niujin”
	
	//其他
	public static final String FULL_NEWWORD_BOOK = PREFIX_OTHER + "shengciben";//生词本,取值“com.fenlezo.qita.shengciben”
	/**
	 * Each full name here is PREFIX_OTHER plus one segment, so all of them share the
	 * "com.fenlezo.qita." start.
	 */
	public static final String FULL_PARENT_CENTER = PREFIX_OTHER + "jiazhang";//家长中心,取值“com.fenlezo.qita.jiazhang”
	public static final String FULL_PERSONAL_CENTER = PREFIX_OTHER + "geren";//个人中心,取值“com.fenlezo.qita.geren”
	public static final String FULL_ONLINE_HELP = PREFIX_OTHER + "dayi";//问题反馈,取值“com.fenlezo.qita.dayi”
	public static final String FULL_BOOT_COMPLETED_PUSH = PREFIX_OTHER + "push";//消息推送,取值“com.fenlezo.qita.push”
	public static final String FULL_BOOT_COMPLETED_UPLOAD = PREFIX_OTHER + "upload";//运行数据上报,取值“com.fenlezo.qita.upload”
	/**
	 * Last of the PREFIX_OTHER names; a new one added here needs its own distinct last segment so
	 * it does not collide with another.
	 */
	public static final String FULL_DOWNLOAD_MORE = PREFIX_OTHER + "downloadmore";//sdcard扩展卡,取值“com.fenlezo.qita.downloadmore”
}
