/*
 * Keeps a large table of int ids in static fields, each named "res_" plus the eight lowercase hex
 * digits of its own value. Nothing here computes anything: the class is a lookup surface that
 * other code reads by field name. All fields are public, static and not final, so there is one
 * shared copy that any code can overwrite. Because they are not constant variables, reads are not
 * folded into callers at compile time, and the fields cannot serve as case labels in a switch.
 */
package resources;

/**
 * Abstract with no abstract members, so it cannot be instantiated and only holds static fields.
 */
public abstract class ViewIds {
    /**
     * Every value is below 0x80000000, so each fits in a positive int. The name must stay in step
     * with the value: changing 0x7f0800ec here without renaming res_7f0800ec would leave a name
     * that lies about its value.
     */
    public static int res_7f0800ec = 0x7f0800ec;
    public static int res_7f080120 = 0x7f080120;
    public static int res_7f080154 = 0x7f080154;
    public static int res_7f080188 = 0x7f080188;
    public static int res_7f0801f7 = 0x7f0801f7;
    public static int res_7f08028b = 0x7f08028b;
    public static int res_7f0802ef = 0x7f0802ef;
    public static int res_7f08034c = 0x7f08034c;
    /**
     * The fields are not sorted by value. They run in rows, and each row steps every column by a
     * small amount. For example, the first column goes 0x7f0800ec, 0x7f0800ed, 0x7f0800ee, so a
     * value is found by searching for its name, not by position.
     */
    public static int res_7f0800ed = 0x7f0800ed;
    public static int res_7f080121 = 0x7f080121;
    public static int res_7f080155 = 0x7f080155;
    public static int res_7f080189 = 0x7f080189;
    public static int res_7f0801f8 = 0x7f0801f8;
    public static int res_7f08028c = 0x7f08028c;
    public static int res_7f0802f4 = 0x7f0802f4;
    public static int res_7f08034d = 0x7f08034d;
    public static int res_7f0800ee = 0x7f0800ee;
    public static int res_7f080122 = 0x7f080122;
    public static int res_7f080156 = 0x7f080156;
    public static int res_7f08018a = 0x7f08018a;
    public static int res_7f0801f9 = 0x7f0801f9;
    public static int res_7f08028d = 0x7f08028d;
    /**
     * The values are not contiguous. This column goes 0x7f0802ef, 0x7f0802f4, 0x7f08030e, so an id
     * that falls between two listed values has no field here.
     */
    public static int res_7f08030e = 0x7f08030e;
    public static int res_7f08034e = 0x7f08034e;
    public static int res_7f0800ef = 0x7f0800ef;
    public static int res_7f080123 = 0x7f080123;
    public static int res_7f080157 = 0x7f080157;
    public static int res_7f08018b = 0x7f08018b;
    public static int res_7f0801fa = 0x7f0801fa;
    public static int res_7f08028e = 0x7f08028e;
    public static int res_7f08030f = 0x7f08030f;
    public static int res_7f08034f = 0x7f08034f;
    public static int res_7f0800f0 = 0x7f0800f0;
    public static int res_7f080124 = 0x7f080124;
    public static int res_7f080158 = 0x7f080158;
    public static int res_7f08018c = 0x7f08018c;
    public static int res_7f0801fb = 0x7f0801fb;
    public static int res_7f08028f = 0x7f08028f;
    public static int res_7f080310 = 0x7f080310;
    public static int res_7f080350 = 0x7f080350;
    public static int res_7f0800f1 = 0x7f0800f1;
    public static int res_7f080125 = 0x7f080125;
    public static int res_7f080159 = 0x7f080159;
    public static int res_7f08018d = 0x7f08018d;
    public static int res_7f0801fc = 0x7f0801fc;
    public static int res_7f080290 = 0x7f080290;
    public static int res_7f080311 = 0x7f080311;
    public static int res_7f080351 = 0x7f080351;
    public static int res_7f0800f2 = 0x7f0800f2;
    public static int res_7f080126 = 0x7f080126;
    public static int res_7f08015a = 0x7f08015a;
    public static int res_7f08018e = 0x7f08018e;
    public static int res_7f0801fd = 0x7f0801fd;
    public static int res_7f080291 = 0x7f080291;
    public static int res_7f080312 = 0x7f080312;
    public static int res_7f080352 = 0x7f080352;
    public static int res_7f0800f3 = 0x7f0800f3;
    public static int res_7f080127 = 0x7f080127;
    public static int res_7f08015b = 0x7f08015b;
    public static int res_7f08018f = 0x7f08018f;
    public static int res_7f0801fe = 0x7f0801fe;
    public static int res_7f080292 = 0x7f080292;
    public static int res_7f080313 = 0x7f080313;
    public static int res_7f080353 = 0x7f080353;
    public static int res_7f0800f4 = 0x7f0800f4;
    public static int res_7f080128 = 0x7f080128;
    public static int res_7f08015c = 0x7f08015c;
    public static int res_7f080190 = 0x7f080190;
    public static int res_7f0801ff = 0x7f0801ff;
    public static int res_7f080293 = 0x7f080293;
    public static int res_7f080314 = 0x7f080314;
    public static int res_7f080354 = 0x7f080354;
    public static int res_7f0800f5 = 0x7f0800f5;
    public static int res_7f080129 = 0x7f080129;
    public static int res_7f08015d = 0x7f08015d;
    public static int res_7f080191 = 0x7f080191;
    public static int res_7f080200 = 0x7f080200;
    public static int res_7f080294 = 0x7f080294;
    public static int res_7f080315 = 0x7f080315;
    public static int res_7f080355 = 0x7f080355;
    public static int res_7f0800f6 = 0x7f0800f6;
    public static int res_7f08012a = 0x7f08012a;
    public static int res_7f08015e = 0x7f08015e;
    public static int res_7f080192 = 0x7f080192;
    public static int res_7f080201 = 0x7f080201;
    public static int res_7f080295 = 0x7f080295;
    public static int res_7f080316 = 0x7f080316;
    public static int res_7f080356 = 0x7f080356;
    public static int res_7f0800f7 = 0x7f0800f7;
    public static int res_7f08012b = 0x7f08012b;
    public static int res_7f08015f = 0x7f08015f;
    public static int res_7f080193 = 0x7f080193;
    public static int res_7f080202 = 0x7f080202;
    public static int res_7f08029a = 0x7f08029a;
    public static int res_7f080317 = 0x7f080317;
    public static int res_7f080357 = 0x7f080357;
    public static int res_7f0800f8 = 0x7f0800f8;
    public static int res_7f08012c = 0x7f08012c;
    public static int res_7f080160 = 0x7f080160;
    public static int res_7f080194 = 0x7f080194;
    public static int res_7f080203 = 0x7f080203;
    public static int res_7f08029b = 0x7f08029b;
    public static int res_7f080318 = 0x7f080318;
    public static int res_7f080358 = 0x7f080358;
    public static int res_7f0800f9 = 0x7f0800f9;
    public static int res_7f08012d = 0x7f08012d;
    public static int res_7f080161 = 0x7f080161;
    public static int res_7f080195 = 0x7f080195;
    public static int res_7f080204 = 0x7f080204;
    public static int res_7f08029c = 0x7f08029c;
    public static int res_7f080319 = 0x7f080319;
    public static int res_7f080359 = 0x7f080359;
    public static int res_7f0800fa = 0x7f0800fa;
    public static int res_7f08012e = 0x7f08012e;
    public static int res_7f080162 = 0x7f080162;
    public static int res_7f080196 = 0x7f080196;
    public static int res_7f080205 = 0x7f080205;
    public static int res_7f08029d = 0x7f08029d;
    public static int res_7f08031a = 0x7f08031a;
    public static int res_7f08035a = 0x7f08035a;
    public static int res_7f0800fb = 0x7f0800fb;
    public static int res_7f08012f = 0x7f08012f;
    public static int res_7f080163 = 0x7f080163;
    public static int res_7f080197 = 0x7f080197;
    /**
     * This column jumps from 0x7f080205 to 0x7f080220, and the last column from 0x7f08035a to
     * 0x7f08035d, so steps inside a column are not always one.
     */
    public static int res_7f080220 = 0x7f080220;
    public static int res_7f08029e = 0x7f08029e;
    public static int res_7f08031b = 0x7f08031b;
    public static int res_7f08035d = 0x7f08035d;
    public static int res_7f0800fc = 0x7f0800fc;
    public static int res_7f080130 = 0x7f080130;
    public static int res_7f080164 = 0x7f080164;
    /**
     * The fourth column jumps here from 0x7f080197 to 0x7f0801b5.
     */
    public static int res_7f0801b5 = 0x7f0801b5;
    public static int res_7f080227 = 0x7f080227;
    public static int res_7f08029f = 0x7f08029f;
    public static int res_7f08031c = 0x7f08031c;
    public static int res_7f08035e = 0x7f08035e;
    public static int res_7f0800fd = 0x7f0800fd;
    public static int res_7f080131 = 0x7f080131;
    public static int res_7f080165 = 0x7f080165;
    public static int res_7f0801b6 = 0x7f0801b6;
    public static int res_7f08022a = 0x7f08022a;
    public static int res_7f0802a0 = 0x7f0802a0;
    public static int res_7f08031d = 0x7f08031d;
    public static int res_7f08035f = 0x7f08035f;
    public static int res_7f0800fe = 0x7f0800fe;
    public static int res_7f080132 = 0x7f080132;
    public static int res_7f080166 = 0x7f080166;
    public static int res_7f0801b9 = 0x7f0801b9;
    public static int res_7f08022b = 0x7f08022b;
    public static int res_7f0802a1 = 0x7f0802a1;
    public static int res_7f08031e = 0x7f08031e;
    public static int res_7f080360 = 0x7f080360;
    public static int res_7f0800ff = 0x7f0800ff;
    public static int res_7f080133 = 0x7f080133;
    public static int res_7f080167 = 0x7f080167;
    public static int res_7f0801ba = 0x7f0801ba;
    public static int res_7f08022f = 0x7f08022f;
    public static int res_7f0802a4 = 0x7f0802a4;
    public static int res_7f08031f = 0x7f08031f;
    public static int res_7f080362 = 0x7f080362;
    public static int res_7f080100 = 0x7f080100;
    public static int res_7f080134 = 0x7f080134;
    public static int res_7f080168 = 0x7f080168;
    public static int res_7f0801bb = 0x7f0801bb;
    public static int res_7f080234 = 0x7f080234;
    public static int res_7f0802a5 = 0x7f0802a5;
    public static int res_7f080320 = 0x7f080320;
    public static int res_7f080365 = 0x7f080365;
    public static int res_7f080101 = 0x7f080101;
    public static int res_7f080135 = 0x7f080135;
    public static int res_7f080169 = 0x7f080169;
    public static int res_7f0801bc = 0x7f0801bc;
    public static int res_7f080258 = 0x7f080258;
    public static int res_7f0802a6 = 0x7f0802a6;
    public static int res_7f080321 = 0x7f080321;
    public static int res_7f080366 = 0x7f080366;
    public static int res_7f080102 = 0x7f080102;
    public static int res_7f080136 = 0x7f080136;
    public static int res_7f08016a = 0x7f08016a;
    public static int res_7f0801bd = 0x7f0801bd;
    public static int res_7f08025b = 0x7f08025b;
    public static int res_7f0802a7 = 0x7f0802a7;
    public static int res_7f080322 = 0x7f080322;
    public static int res_7f08036c = 0x7f08036c;
    public static int res_7f080103 = 0x7f080103;
    public static int res_7f080137 = 0x7f080137;
    public static int res_7f08016b = 0x7f08016b;
    public static int res_7f0801be = 0x7f0801be;
    public static int res_7f08025c = 0x7f08025c;
    public static int res_7f0802a9 = 0x7f0802a9;
    public static int res_7f080323 = 0x7f080323;
    public static int res_7f080375 = 0x7f080375;
    public static int res_7f080104 = 0x7f080104;
    public static int res_7f080138 = 0x7f080138;
    public static int res_7f08016c = 0x7f08016c;
    public static int res_7f0801bf = 0x7f0801bf;
    public static int res_7f080262 = 0x7f080262;
    public static int res_7f0802aa = 0x7f0802aa;
    public static int res_7f080324 = 0x7f080324;
    public static int res_7f080377 = 0x7f080377;
    public static int res_7f080105 = 0x7f080105;
    public static int res_7f080139 = 0x7f080139;
    public static int res_7f08016d = 0x7f08016d;
    public static int res_7f0801c0 = 0x7f0801c0;
    public static int res_7f080268 = 0x7f080268;
    public static int res_7f0802ab = 0x7f0802ab;
    public static int res_7f080325 = 0x7f080325;
    public static int res_7f080379 = 0x7f080379;
    /**
     * From here through res_7f0803aa, each row has nine fields instead of eight. Each row opens
     * with an extra value in a lower range, starting with 0x7f08009e.
     */
    public static int res_7f08009e = 0x7f08009e;
    public static int res_7f080106 = 0x7f080106;
    public static int res_7f08013a = 0x7f08013a;
    public static int res_7f08016e = 0x7f08016e;
    public static int res_7f0801c1 = 0x7f0801c1;
    public static int res_7f08026a = 0x7f08026a;
    public static int res_7f0802ac = 0x7f0802ac;
    public static int res_7f080326 = 0x7f080326;
    public static int res_7f08037a = 0x7f08037a;
    public static int res_7f08009f = 0x7f08009f;
    public static int res_7f080107 = 0x7f080107;
    public static int res_7f08013b = 0x7f08013b;
    public static int res_7f08016f = 0x7f08016f;
    public static int res_7f0801c2 = 0x7f0801c2;
    public static int res_7f080270 = 0x7f080270;
    public static int res_7f0802ad = 0x7f0802ad;
    public static int res_7f080327 = 0x7f080327;
    public static int res_7f08037b = 0x7f08037b;
    public static int res_7f0800a0 = 0x7f0800a0;
    public static int res_7f080108 = 0x7f080108;
    public static int res_7f08013c = 0x7f08013c;
    public static int res_7f080170 = 0x7f080170;
    public static int res_7f0801c3 = 0x7f0801c3;
    public static int res_7f080273 = 0x7f080273;
    public static int res_7f0802ae = 0x7f0802ae;
    public static int res_7f080329 = 0x7f080329;
    public static int res_7f08037c = 0x7f08037c;
    /**
     * The leading column jumps from 0x7f0800a0 to 0x7f0800b2, then to 0x7f0800b5 and 0x7f0800d3.
     */
    public static int res_7f0800b2 = 0x7f0800b2;
    public static int res_7f080109 = 0x7f080109;
    public static int res_7f08013d = 0x7f08013d;
    public static int res_7f080171 = 0x7f080171;
    public static int res_7f0801c4 = 0x7f0801c4;
    public static int res_7f080274 = 0x7f080274;
    public static int res_7f0802af = 0x7f0802af;
    public static int res_7f08032a = 0x7f08032a;
    public static int res_7f08037d = 0x7f08037d;
    public static int res_7f0800b5 = 0x7f0800b5;
    public static int res_7f08010a = 0x7f08010a;
    public static int res_7f08013e = 0x7f08013e;
    public static int res_7f080172 = 0x7f080172;
    public static int res_7f0801c5 = 0x7f0801c5;
    public static int res_7f080275 = 0x7f080275;
    public static int res_7f0802b0 = 0x7f0802b0;
    public static int res_7f08032b = 0x7f08032b;
    public static int res_7f08037e = 0x7f08037e;
    /**
     * Java rejects two fields with the same name, so an id already listed cannot be added again.
     * Reuse the existing field instead.
     */
    public static int res_7f0800d3 = 0x7f0800d3;
    public static int res_7f08010b = 0x7f08010b;
    public static int res_7f08013f = 0x7f08013f;
    public static int res_7f080173 = 0x7f080173;
    public static int res_7f0801c6 = 0x7f0801c6;
    public static int res_7f080276 = 0x7f080276;
    public static int res_7f0802b1 = 0x7f0802b1;
    public static int res_7f08032c = 0x7f08032c;
    public static int res_7f08037f = 0x7f08037f;
    public static int res_7f0800d4 = 0x7f0800d4;
    public static int res_7f08010c = 0x7f08010c;
    public static int res_7f080140 = 0x7f080140;
    public static int res_7f080174 = 0x7f080174;
    public static int res_7f0801d5 = 0x7f0801d5;
    public static int res_7f080277 = 0x7f080277;
    public static int res_7f0802b2 = 0x7f0802b2;
    public static int res_7f08032d = 0x7f08032d;
    public static int res_7f080380 = 0x7f080380;
    public static int res_7f0800d5 = 0x7f0800d5;
    public static int res_7f08010d = 0x7f08010d;
    public static int res_7f080141 = 0x7f080141;
    public static int res_7f080175 = 0x7f080175;
    public static int res_7f0801da = 0x7f0801da;
    public static int res_7f080278 = 0x7f080278;
    public static int res_7f0802b3 = 0x7f0802b3;
    public static int res_7f08032e = 0x7f08032e;
    public static int res_7f080386 = 0x7f080386;
    public static int res_7f0800d6 = 0x7f0800d6;
    public static int res_7f08010e = 0x7f08010e;
    public static int res_7f080142 = 0x7f080142;
    public static int res_7f080176 = 0x7f080176;
    public static int res_7f0801db = 0x7f0801db;
    public static int res_7f080279 = 0x7f080279;
    public static int res_7f0802b4 = 0x7f0802b4;
    public static int res_7f08032f = 0x7f08032f;
    public static int res_7f08039b = 0x7f08039b;
    public static int res_7f0800d7 = 0x7f0800d7;
    public static int res_7f08010f = 0x7f08010f;
    public static int res_7f080143 = 0x7f080143;
    public static int res_7f080177 = 0x7f080177;
    public static int res_7f0801dc = 0x7f0801dc;
    public static int res_7f08027a = 0x7f08027a;
    public static int res_7f0802b8 = 0x7f0802b8;
    public static int res_7f080330 = 0x7f080330;
    public static int res_7f08039c = 0x7f08039c;
    public static int res_7f0800d8 = 0x7f0800d8;
    public static int res_7f080110 = 0x7f080110;
    public static int res_7f080144 = 0x7f080144;
    public static int res_7f080178 = 0x7f080178;
    public static int res_7f0801e7 = 0x7f0801e7;
    public static int res_7f08027b = 0x7f08027b;
    public static int res_7f0802bb = 0x7f0802bb;
    public static int res_7f080331 = 0x7f080331;
    public static int res_7f08039d = 0x7f08039d;
    public static int res_7f0800d9 = 0x7f0800d9;
    public static int res_7f080111 = 0x7f080111;
    public static int res_7f080145 = 0x7f080145;
    public static int res_7f080179 = 0x7f080179;
    public static int res_7f0801e8 = 0x7f0801e8;
    public static int res_7f08027c = 0x7f08027c;
    public static int res_7f0802bc = 0x7f0802bc;
    public static int res_7f080332 = 0x7f080332;
    public static int res_7f0803a3 = 0x7f0803a3;
    public static int res_7f0800da = 0x7f0800da;
    public static int res_7f080112 = 0x7f080112;
    public static int res_7f080146 = 0x7f080146;
    public static int res_7f08017a = 0x7f08017a;
    public static int res_7f0801e9 = 0x7f0801e9;
    public static int res_7f08027d = 0x7f08027d;
    public static int res_7f0802c7 = 0x7f0802c7;
    public static int res_7f080333 = 0x7f080333;
    public static int res_7f0803a4 = 0x7f0803a4;
    public static int res_7f0800dc = 0x7f0800dc;
    public static int res_7f080113 = 0x7f080113;
    public static int res_7f080147 = 0x7f080147;
    public static int res_7f08017b = 0x7f08017b;
    public static int res_7f0801ea = 0x7f0801ea;
    public static int res_7f08027e = 0x7f08027e;
    public static int res_7f0802ca = 0x7f0802ca;
    public static int res_7f080334 = 0x7f080334;
    public static int res_7f0803aa = 0x7f0803aa;
    /**
     * Rows return to eight fields from here, since the last column ended at 0x7f0803aa.
     */
    public static int res_7f0800dd = 0x7f0800dd;
    public static int res_7f080114 = 0x7f080114;
    public static int res_7f080148 = 0x7f080148;
    public static int res_7f08017c = 0x7f08017c;
    public static int res_7f0801eb = 0x7f0801eb;
    public static int res_7f08027f = 0x7f08027f;
    public static int res_7f0802d4 = 0x7f0802d4;
    public static int res_7f080335 = 0x7f080335;
    /**
     * The first column skips from 0x7f0800dd to 0x7f0800e1.
     */
    public static int res_7f0800e1 = 0x7f0800e1;
    public static int res_7f080115 = 0x7f080115;
    public static int res_7f080149 = 0x7f080149;
    public static int res_7f08017d = 0x7f08017d;
    public static int res_7f0801ec = 0x7f0801ec;
    public static int res_7f080280 = 0x7f080280;
    public static int res_7f0802de = 0x7f0802de;
    public static int res_7f080336 = 0x7f080336;
    public static int res_7f0800e2 = 0x7f0800e2;
    public static int res_7f080116 = 0x7f080116;
    public static int res_7f08014a = 0x7f08014a;
    public static int res_7f08017e = 0x7f08017e;
    public static int res_7f0801ed = 0x7f0801ed;
    public static int res_7f080281 = 0x7f080281;
    public static int res_7f0802df = 0x7f0802df;
    public static int res_7f080337 = 0x7f080337;
    public static int res_7f0800e3 = 0x7f0800e3;
    public static int res_7f080117 = 0x7f080117;
    public static int res_7f08014b = 0x7f08014b;
    public static int res_7f08017f = 0x7f08017f;
    public static int res_7f0801ee = 0x7f0801ee;
    public static int res_7f080282 = 0x7f080282;
    public static int res_7f0802e0 = 0x7f0802e0;
    public static int res_7f080338 = 0x7f080338;
    public static int res_7f0800e4 = 0x7f0800e4;
    public static int res_7f080118 = 0x7f080118;
    public static int res_7f08014c = 0x7f08014c;
    public static int res_7f080180 = 0x7f080180;
    public static int res_7f0801ef = 0x7f0801ef;
    public static int res_7f080283 = 0x7f080283;
    public static int res_7f0802e1 = 0x7f0802e1;
    public static int res_7f08033c = 0x7f08033c;
    public static int res_7f0800e5 = 0x7f0800e5;
    public static int res_7f080119 = 0x7f080119;
    public static int res_7f08014d = 0x7f08014d;
    public static int res_7f080181 = 0x7f080181;
    public static int res_7f0801f0 = 0x7f0801f0;
    public static int res_7f080284 = 0x7f080284;
    public static int res_7f0802e2 = 0x7f0802e2;
    public static int res_7f08033d = 0x7f08033d;
    public static int res_7f0800e6 = 0x7f0800e6;
    public static int res_7f08011a = 0x7f08011a;
    public static int res_7f08014e = 0x7f08014e;
    public static int res_7f080182 = 0x7f080182;
    public static int res_7f0801f1 = 0x7f0801f1;
    public static int res_7f080285 = 0x7f080285;
    public static int res_7f0802e3 = 0x7f0802e3;
    public static int res_7f08033f = 0x7f08033f;
    public static int res_7f0800e7 = 0x7f0800e7;
    public static int res_7f08011b = 0x7f08011b;
    public static int res_7f08014f = 0x7f08014f;
    public static int res_7f080183 = 0x7f080183;
    public static int res_7f0801f2 = 0x7f0801f2;
    public static int res_7f080286 = 0x7f080286;
    public static int res_7f0802e4 = 0x7f0802e4;
    public static int res_7f080347 = 0x7f080347;
    public static int res_7f0800e8 = 0x7f0800e8;
    public static int res_7f08011c = 0x7f08011c;
    public static int res_7f080150 = 0x7f080150;
    public static int res_7f080184 = 0x7f080184;
    public static int res_7f0801f3 = 0x7f0801f3;
    public static int res_7f080287 = 0x7f080287;
    public static int res_7f0802e6 = 0x7f0802e6;
    public static int res_7f080348 = 0x7f080348;
    public static int res_7f0800e9 = 0x7f0800e9;
    public static int res_7f08011d = 0x7f08011d;
    public static int res_7f080151 = 0x7f080151;
    public static int res_7f080185 = 0x7f080185;
    public static int res_7f0801f4 = 0x7f0801f4;
    public static int res_7f080288 = 0x7f080288;
    public static int res_7f0802e8 = 0x7f0802e8;
    public static int res_7f080349 = 0x7f080349;
    public static int res_7f0800ea = 0x7f0800ea;
    public static int res_7f08011e = 0x7f08011e;
    public static int res_7f080152 = 0x7f080152;
    public static int res_7f080186 = 0x7f080186;
    public static int res_7f0801f5 = 0x7f0801f5;
    public static int res_7f080289 = 0x7f080289;
    public static int res_7f0802ed = 0x7f0802ed;
    public static int res_7f08034a = 0x7f08034a;
    public static int res_7f0800eb = 0x7f0800eb;
    public static int res_7f08011f = 0x7f08011f;
    public static int res_7f080153 = 0x7f080153;
    public static int res_7f080187 = 0x7f080187;
    public static int res_7f0801f6 = 0x7f0801f6;
    public static int res_7f08028a = 0x7f08028a;
    public static int res_7f0802ee = 0x7f0802ee;
    /**
     * The table ends with res_7f08034b. Fields initialize in textual order on first access to the
     * class, but none of them reads another, so their order does not change any value.
     */
    public static int res_7f08034b = 0x7f08034b;
}
