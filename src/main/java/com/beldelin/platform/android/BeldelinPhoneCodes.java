/*
 * Maps a domain-name string to an array of phone-code strings, each entry being an escaped prefix
 * followed by a dialling code. getPhonecodes picks one regional builder by comparing the name
 * against fixed literals, and many names share a builder, either directly or through one-line
 * methods that delegate to it. Every builder clears the single static list, adds its entries in a
 * fixed order, and turns the list into a new array through toPhoneCodeArray, so a result never
 * holds entries left from an earlier call. Callers reach the class through getInstance, which
 * creates the one instance lazily.
 */
package com.beldelin.platform.android;

import java.util.ArrayList;
import java.util.List;

public class BeldelinPhoneCodes {
	/**
	 * Lazily created by getInstance; it stays null until the first call, and after that the same
	 * object is returned every time.
	 */
	private static BeldelinPhoneCodes instance = null;
	/**
	 * Scratch list shared by all builders; it is static but assigned in the constructor, so it
	 * exists only once getInstance has run, and each builder empties it before refilling it.
	 */
	private static List<String> phoneCodes;
	
	private BeldelinPhoneCodes(){
		// The list is created here rather than at its declaration, which is why the builders work
		// only through an instance obtained from getInstance.
		phoneCodes = new ArrayList<String>();
	}
	
	public static BeldelinPhoneCodes getInstance(){
		// The first call constructs the instance together with the list; later calls return the
		// stored object without creating a new list.
		if (instance == null) {
			instance = new BeldelinPhoneCodes();
		}
		return instance;
	}
	
	/**
	 * Tests the literals from top to bottom and returns on the first match. Each test is written
	 * as "literal".equals(domainName), so a null domainName matches nothing and falls through to
	 * the China list rather than throwing.
	 */
	public String[] getPhonecodes(String domainName){
		// "th" goes straight to the eleven-entry Asia-Pacific list, whereas "th2" and "th-en"
		// further down reach the same list by way of getSingaporeCodes.
		if ("th".equals(domainName)) {
			return getAsiaPacificCodes();
		}else if ("test-en".equals(domainName)) {
			return getEnglishTestCodes();
		}else if ("test".equals(domainName)) {
			// The "test" name shares the China list with "cn", "cn-supercell" and the final
			// default branch.
			return getChinaCodes();
		}else if ("test-sgp".equals(domainName)) {
			return getSouthAsiaCodes();
		}else if ("tw".equals(domainName)) {
			return getTaiwanCodes();
		}else if("my".equals(domainName)){
			return getMalaysiaCodes();
		}else if("my_en".equals(domainName) || "my-en".equals(domainName)){
			return getMalaysiaEnCodes();
		}else if("jp".equals(domainName) || "jp2".equals(domainName)){
			return getJapanCodes();
		}else if("cn".equals(domainName) || "cn-supercell".equals(domainName)){
			return getChinaCodes();
		}else if("th2".equals(domainName) || "th-en".equals(domainName)){
			return getSingaporeCodes();
		}else if("id".equals(domainName)){
			return getIndonesiaCodes();
		}else if("id-en".equals(domainName)){
			return getIndonesiaEnCodes();
		}else if("vn".equals(domainName) || "vn-mplay8".equals(domainName)){
			// This pair and the two Vietnam pairs below all resolve to getVietnamCodes, and so to
			// the Asia-Pacific list.
			return getVietnamCodes();
		}else if("vn2".equals(domainName) || "vn-monghiepkhach".equals(domainName)){
			return getVietnamCodes();
		}else if("vn3".equals(domainName) || "vn-mobilegame".equals(domainName)){
			return getVietnamCodes();
		}else if("kr".equals(domainName)){
			return getKoreaCodes();
		}else if("ru".equals(domainName)){
			// "ru" goes through getRussiaCodes to the CIS list, which "world-ru" gets directly.
			return getRussiaCodes();
		}else if("eu".equals(domainName) || "eu-en".equals(domainName)){
			// Every European name from here through "es" resolves to getEuropeCodes, so for
			// example "eu-de", "pl" and "eu-en" return arrays with the same 47 entries.
			return getEuropeEnCodes();
		}else if("de".equals(domainName) || "eu-de".equals(domainName)){
			return getGermanCodes();
		}else if("fr".equals(domainName) || "eu-fr".equals(domainName)){
			return getFrenchCodes();
		}else if("it".equals(domainName) || "eu-it".equals(domainName)){
			return getItalianCodes();
		}else if("tr".equals(domainName) || "eu-tr".equals(domainName)){
			return getTurkishCodes();
		}else if("pt".equals(domainName) || "eu-pt".equals(domainName)){
			return getPortugueseCodes();
		}else if("pl".equals(domainName)){
			return getPolishCodes();
		}else if("es".equals(domainName)){
			return getSpanishCodes();
		}else if("br".equals(domainName)){
			// "br" reaches the Latin America list through getBrazilCodes, the same list "world-br"
			// gets directly.
			return getBrazilCodes();
		}else if("world-tw".equals(domainName)){
			// The world- names reuse the builders of the matching regional names; for example
			// "world-tw" and "tw" both return the three-entry Taiwan list.
			return getTaiwanCodes();
		}else if("world-kr".equals(domainName)){
			return getKoreaCodes();
		}else if("world-jp".equals(domainName)){
			return getJapanCodes();
		} else if("world-ru".equals(domainName)){
			return getCisCodes();
		}else if("world-eu".equals(domainName)){
			return getEuropeCodes();
		}else if("world-sgp".equals(domainName)){
			return getSouthAsiaCodes();
		}else if("world-br".equals(domainName)){
			return getLatinAmericaCodes();
		}else if("world-us".equals(domainName)) {
			// "world-us" is the only name that leads to the North America list, through
			// getUsCodes.
			return getUsCodes();
		}else {
			// Any name not matched above gets the single-entry China list.
			return getChinaCodes();	
		}
	}
	
	// 中国内地
	private String[] getChinaCodes() {
		// Clearing first keeps the result to exactly this one entry, whichever builder ran before.
		phoneCodes.clear();
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDF3+86");// 中国内地+86
		return toPhoneCodeArray();
	}
	
	// 亚太地区
	private String[] getAsiaPacificCodes() {
		phoneCodes.clear();
		// Entries keep their insertion order in the returned array, so element 0 here is the +60
		// entry and the last element is the +673 entry.
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDFE+60");		// 马来西亚+60
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDFA+61");		// 澳大利亚+61
		phoneCodes.add("\uD83C\uDDEE\uD83C\uDDE9+62");     // 印度尼西亚+62
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDED+63");		// 菲律宾+63
		phoneCodes.add("\uD83C\uDDF3\uD83C\uDDFF+64");		// 新西兰+64
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDEC+65");		// 新加坡+65
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDED+66");		// 泰国+66
		phoneCodes.add("\uD83C\uDDFB\uD83C\uDDF3+84");		// 越南+84
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDF2+95");		// 缅甸+95
		phoneCodes.add("\uD83C\uDDF0\uD83C\uDDED+855");		// 柬埔寨+855
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDF3+673");		// 文莱+673
		return toPhoneCodeArray();
	}

	// 印尼
	private String[] getIndonesiaCodes() {
		// Returns the same eleven entries as getAsiaPacificCodes; a region that needs its own list
		// would have to clear and fill the list here instead of delegating.
		return getAsiaPacificCodes();
	}
	
	// 印尼-英文
	private String[] getIndonesiaEnCodes() {
		return getAsiaPacificCodes();
	}
	
	// 新加坡
	private String[] getSingaporeCodes() {
		return getAsiaPacificCodes();
	}
	
	// 马来西亚
	private String[] getMalaysiaCodes() {
		return getAsiaPacificCodes();
	}
	
	// 马来西亚（英文服）
	private String[] getMalaysiaEnCodes() {
		return getAsiaPacificCodes();
	}
	
	// 越南
	private String[] getVietnamCodes() {
		return getAsiaPacificCodes();
	}
	
	// 欧洲地区
	private String[] getEuropeCodes() {
		// Clears the shared list and then adds 47 entries, European and African codes, which
		// appear in the result in this order.
		phoneCodes.clear();
		phoneCodes.add("\uD83C\uDDF1\uD83C\uDDFA+352");			// 卢森堡+352
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDED+41");			// 瑞士+41
		phoneCodes.add("\uD83C\uDDF3\uD83C\uDDF4+47");			// 挪威+47
		phoneCodes.add("\uD83C\uDDEE\uD83C\uDDEA+353");			// 爱尔兰+353
		phoneCodes.add("\uD83C\uDDEE\uD83C\uDDF8+354");			// 冰岛+354
		phoneCodes.add("\uD83C\uDDE9\uD83C\uDDF0+45");			// 丹麦+45
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDEA+46");			// 瑞典+46
		phoneCodes.add("\uD83C\uDDF3\uD83C\uDDF1+31");			// 荷兰+31
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDF9+43");			// 奥地利+43
		phoneCodes.add("\uD83C\uDDEB\uD83C\uDDEE+358");			// 芬兰+358
		phoneCodes.add("\uD83C\uDDE9\uD83C\uDDEA+49");			// 德国+49
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDEA+32");			// 比利时+32
		phoneCodes.add("\uD83C\uDDEB\uD83C\uDDF7+33");			// 法国+33
		phoneCodes.add("\uD83C\uDDEE\uD83C\uDDF9+39");			// 意大利+39
		phoneCodes.add("\uD83C\uDDEA\uD83C\uDDF8+34");			// 西班牙+34
		phoneCodes.add("\uD83C\uDDEC\uD83C\uDDF7+30");			// 希腊+30
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDF9+351");			// 葡萄牙+351
		phoneCodes.add("\uD83C\uDDF1\uD83C\uDDEE+423");			// 列支敦士登+423
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDFC+267");			// 博茨瓦纳+267
		phoneCodes.add("\uD83C\uDDFF\uD83C\uDDE6+27");			// 南非+27
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDF4+244");			// 安哥拉+244
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDFF+268");			// 斯威士兰+268
		phoneCodes.add("\uD83C\uDDF3\uD83C\uDDEC+234");			// 尼日利亚+234
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDEC+242");			// 刚果共和国+242
		phoneCodes.add("\uD83C\uDDEC\uD83C\uDDED+233");			// 加纳+233
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDF3+221");			// 塞内加尔+221
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDF1+223");			// 马里+223
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDEF+229");			// 贝宁+229
		phoneCodes.add("\uD83C\uDDEC\uD83C\uDDFC+245");			// 几内亚比绍+245
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDEB+226");			// 布基纳法索+226
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDF1+232");			// 塞拉利昂+232
		phoneCodes.add("\uD83C\uDDF1\uD83C\uDDF7+231");			// 利比里亚+231
		phoneCodes.add("\uD83C\uDDF3\uD83C\uDDEA+227");			// 尼日尔+227
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDFF+258");			// 莫桑比克+258
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDEC+261");			// 马达加斯加+261
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDEC+228");			// 多哥+228
		phoneCodes.add("\uD83C\uDDEC\uD83C\uDDE6+241");			// 加蓬+241
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDF2+237");			// 喀麦隆+237
		phoneCodes.add("\uD83C\uDDF7\uD83C\uDDFC+250");			// 卢旺达+250
		phoneCodes.add("\uD83C\uDDFF\uD83C\uDDF2+260");			// 赞比亚+260
		phoneCodes.add("\uD83C\uDDFF\uD83C\uDDFC+263");			// 津巴布韦+263
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDFC+265");			// 马拉维+265
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDFA+230");			// 毛里求斯+230
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDE8+248");			// 塞舌尔+248
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDFF+255");			// 坦桑尼亚+255
		phoneCodes.add("\uD83C\uDDF0\uD83C\uDDEA+254");			// 肯尼亚+254
		phoneCodes.add("\uD83C\uDDFA\uD83C\uDDEC+256");			// 乌干达+256
		return toPhoneCodeArray();
	}
	
	// 中欧地区-德语
	private String[] getGermanCodes() {
		// Delegates unchanged, so the German, Italian, Turkish, Polish, French, Portuguese,
		// Spanish and English European names all get the same array contents.
		return getEuropeCodes();
	}
	
	// 意大利语
	private String[] getItalianCodes() {
		return getEuropeCodes();
	}
	
	// 土耳其语
	private String[] getTurkishCodes() {
		return getEuropeCodes();
	}
	
	// 波兰语
	private String[] getPolishCodes() {
		return getEuropeCodes();
	}
	
	// 法语
	private String[] getFrenchCodes() {
		return getEuropeCodes();
	}
	
	// 葡萄牙语
	private String[] getPortugueseCodes() {
		return getEuropeCodes();
	}
	
	// EU地区-西班牙语
	private String[] getSpanishCodes() {
		return getEuropeCodes();
	}
	
	// EU地区（英文服）
	private String[] getEuropeEnCodes() {
		return getEuropeCodes();
	}
	
	// 北美地区
	private String[] getNorthAmericaCodes() {
		// Both entries carry +1, so the array holds two equal dialling codes that differ only in
		// their prefix.
		phoneCodes.clear();
		phoneCodes.add("\uD83C\uDDFA\uD83C\uDDF8+1");		// 美国+1
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDE6+1");		// 加拿大+1
		return toPhoneCodeArray();
	}

	// 美国
	private String[] getUsCodes() {
		// From getPhonecodes this is the only path to getNorthAmericaCodes.
		return getNorthAmericaCodes();
	}
	
	// 拉丁美洲
	private String[] getLatinAmericaCodes() {
		// Builds 34 entries, including four-digit codes such as +1849 and +1876, which are stored
		// as plain text with no parsing or validation.
		phoneCodes.clear();
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDF7+55");		// 巴西+55
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDFD+52");		// 墨西哥+52
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDF4+57");		// 哥伦比亚+57
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDF7+54");		// 阿根廷+54
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDEA+51");		// 秘鲁+51
		phoneCodes.add("\uD83C\uDDFB\uD83C\uDDEA+58");		// 委内瑞拉+58
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDF1+56");		// 智利+56
		phoneCodes.add("\uD83C\uDDEC\uD83C\uDDF9+502");		// 危地马拉+502
		phoneCodes.add("\uD83C\uDDEA\uD83C\uDDE8+593");		// 厄瓜多尔+593
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDF4+591");		// 玻利维亚+591
		phoneCodes.add("\uD83C\uDDE9\uD83C\uDDF4+1849");	// 多米尼加共和国+1849
		phoneCodes.add("\uD83C\uDDED\uD83C\uDDF3+504");		// 洪都拉斯+504
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDFE+595");		// 巴拉圭+595
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDFB+503");		// 萨尔瓦多+503
		phoneCodes.add("\uD83C\uDDF3\uD83C\uDDEE+505");		// 尼加拉瓜+505
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDF7+506");		// 哥斯达黎加+506
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDE6+507");		// 巴拿马+507
		phoneCodes.add("\uD83C\uDDFA\uD83C\uDDFE+598");		// 乌拉圭+598
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDFB+238");		// 佛得角+238
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDFA+53");		// 古巴+53
		phoneCodes.add("\uD83C\uDDED\uD83C\uDDF9+509");		// 海地+509
		phoneCodes.add("\uD83C\uDDEC\uD83C\uDDEB+594");		// 法属圭亚那+594
		phoneCodes.add("\uD83C\uDDEF\uD83C\uDDF2+1876");	// 牙买加+1876
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDF9+1868");	// 特立尼达和多巴哥+1868
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDF8+1242");	// 巴哈马+1242
		phoneCodes.add("\uD83C\uDDEC\uD83C\uDDE9+1473");	// 格林纳达+1473
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDEC+1268");	// 安提瓜和巴布达+1268
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDF2+1441");	// 百慕达+1441
		phoneCodes.add("\uD83C\uDDF0\uD83C\uDDFE+1345");	// 开曼群岛+1345
		phoneCodes.add("\uD83C\uDDFB\uD83C\uDDEC+1284");	// 英属维尔京群岛+1284
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDEE+1264");	// 安圭拉+1264
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDF8+1664");	// 蒙特塞拉特+1664
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDFC+297");		// 阿鲁巴+297
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDF7+597");		// 苏里南+597
		return toPhoneCodeArray();
	}
	
	// 巴西地区
	private String[] getBrazilCodes() {
		// Delegates, giving the same 34 Latin America entries.
		return getLatinAmericaCodes();
	}
	
	// 俄罗斯周围地区
	private String[] getCisCodes() {
		phoneCodes.clear();
		// +7 appears twice in this 40-entry list, so the dialling code alone does not identify an
		// entry.
		phoneCodes.add("\uD83C\uDDF7\uD83C\uDDFA+7");			// 俄罗斯+7
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDF7+90");			// 土耳其+90
		phoneCodes.add("\uD83C\uDDF0\uD83C\uDDFF+7");			// 哈萨克斯坦+7
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDFF+994");			// 阿塞拜疆+994
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDF2+993");			// 土库曼斯坦+993
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDF2+374");			// 亚美尼亚+374
		phoneCodes.add("\uD83C\uDDF0\uD83C\uDDEC+996");			// 吉尔吉斯斯坦+996
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDF3+976");			// 蒙古+976
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDFE+357");			// 塞浦路斯+357
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDFE+375");			// 白罗斯+375
		phoneCodes.add("\uD83C\uDDFA\uD83C\uDDE6+380");			// 乌克兰+380
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDE9+373");			// 摩尔多瓦+373
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDEE+386");			// 斯洛文尼亚+386
		phoneCodes.add("\uD83C\uDDE8\uD83C\uDDFF+420");			// 捷克+420
		phoneCodes.add("\uD83C\uDDEA\uD83C\uDDEA+372");			// 爱沙尼亚+372
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDF0+421");			// 斯洛伐克+421
		phoneCodes.add("\uD83C\uDDF1\uD83C\uDDF9+370");			// 立陶宛+370
		phoneCodes.add("\uD83C\uDDF1\uD83C\uDDFB+371");			// 拉脱维亚+371
		phoneCodes.add("\uD83C\uDDED\uD83C\uDDFA+36");			// 匈牙利+36
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDF1+48");			// 波兰+48
		phoneCodes.add("\uD83C\uDDED\uD83C\uDDF7+385");			// 克罗地亚+385
		phoneCodes.add("\uD83C\uDDF7\uD83C\uDDF4+40");			// 罗马尼亚+40
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDEC+359");			// 保加利亚+359
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDF1+355");			// 阿尔巴尼亚+355
		phoneCodes.add("\uD83C\uDDEE\uD83C\uDDF1+972");			// 以色列+972
		phoneCodes.add("\uD83C\uDDEF\uD83C\uDDF4+962");			// 约旦+962
		phoneCodes.add("\uD83C\uDDF1\uD83C\uDDE7+961");			// 黎巴嫩+961
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDED+973");			// 巴林+973
		phoneCodes.add("\uD83C\uDDF0\uD83C\uDDFC+965");			// 科威特+965
		phoneCodes.add("\uD83C\uDDF4\uD83C\uDDF2+968");			// 阿曼+968
		phoneCodes.add("\uD83C\uDDF6\uD83C\uDDE6+974");			// 卡塔尔+974
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDE6+966");			// 沙特阿拉伯+966
		phoneCodes.add("\uD83C\uDDFE\uD83C\uDDEA+967");			// 也门+967
		phoneCodes.add("\uD83C\uDDEA\uD83C\uDDEC+20");			// 埃及+20
		phoneCodes.add("\uD83C\uDDE9\uD83C\uDDFF+213");			// 阿尔及利亚+213
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDE9+235");			// 乍得+235
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDF7+222");			// 毛里塔尼亚+222
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDE6+212");			// 摩洛哥+212
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDE9+249");			// 苏丹+249
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDF3+216");			// 突尼斯+216
		return toPhoneCodeArray();
	}
	
	// 俄罗斯地区
	private String[] getRussiaCodes() {
		// Delegates to the 40-entry CIS list.
		return getCisCodes();
	}
	
	// 东南亚及印巴次大陆
	private String[] getSouthAsiaCodes() {
		// Builds 19 entries; this list overlaps the Asia-Pacific one, with +60, +65 and +673 in
		// both.
		phoneCodes.clear();
		phoneCodes.add("\uD83C\uDDEE\uD83C\uDDF3+91");		// 印度+91
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDF0+92");		// 巴基斯坦+92
		phoneCodes.add("\uD83C\uDDFA\uD83C\uDDFF+998");		// 乌兹别克斯坦+998
		phoneCodes.add("\uD83C\uDDF3\uD83C\uDDF5+977");		// 尼泊尔+977
		phoneCodes.add("\uD83C\uDDF1\uD83C\uDDF0+94");		// 斯里兰卡+94
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDF9+975");		// 不丹+975
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDF3+673");		// 文莱+673
		phoneCodes.add("\uD83C\uDDF0\uD83C\uDDED+855");		// 柬埔寨+855
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDFE+60");		// 马来西亚+60
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDED+63");		// 菲律宾+63
		phoneCodes.add("\uD83C\uDDF8\uD83C\uDDEC+65");		// 新加坡+65
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDED+66");		// 泰国+66
		phoneCodes.add("\uD83C\uDDE7\uD83C\uDDE9+880");		// 孟加拉国+880
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDF2+95");		// 缅甸+95
		phoneCodes.add("\uD83C\uDDE6\uD83C\uDDFA+61");		// 澳大利亚+61
		phoneCodes.add("\uD83C\uDDEB\uD83C\uDDEF+679");		// 斐济+679
		phoneCodes.add("\uD83C\uDDF3\uD83C\uDDFF+64");		// 新西兰+64
		phoneCodes.add("\uD83C\uDDF5\uD83C\uDDEC+675");		// 巴布亚新几内亚+675
		phoneCodes.add("\uD83C\uDDEB\uD83C\uDDF2+691");		// 密克罗尼西亚+691	
		return toPhoneCodeArray();
	}
	
	// 日本
	private String[] getJapanCodes() {
		// A single entry, so the caller gets a one-element array.
		phoneCodes.clear();
		phoneCodes.add("\uD83C\uDDEF\uD83C\uDDF5+81");				// 日本+81
		return toPhoneCodeArray();
	}
	
	// 台湾
	private String[] getTaiwanCodes() {
		// Three entries, in this order, for the "tw" and "world-tw" names.
		phoneCodes.clear();
		phoneCodes.add("\uD83C\uDDF9\uD83C\uDDFC886");				// 台湾+886
		phoneCodes.add("\uD83C\uDDED\uD83C\uDDF0852");				// 香港+852
		phoneCodes.add("\uD83C\uDDF2\uD83C\uDDF4853");				// 澳门+853
		return toPhoneCodeArray();
	}
	
	// 韩国
	private String[] getKoreaCodes() {
		// One entry, used for both "kr" and "world-kr".
		phoneCodes.clear();
		phoneCodes.add("\uD83C\uDDF0\uD83C\uDDF782");				// 韩国+82
		return toPhoneCodeArray();
	}
	
	// 英文测试服
	private String[] getEnglishTestCodes() {
		// The English test name reuses the Asia-Pacific list, not the China list that the plain
		// "test" name gets.
		return getAsiaPacificCodes();
	}
	
	private String[] toPhoneCodeArray() {
		// Copies the current list into a new array sized exactly to the list, which is filled in
		// place and returned. Because the array is separate from the list, a later builder's clear
		// does not change an array already handed out.
		return phoneCodes.toArray(new String[phoneCodes.size()]);
	}
}
