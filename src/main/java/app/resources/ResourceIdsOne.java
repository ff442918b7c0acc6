package app.resources;

import com.prisario.photoeditorpro.R;

/**
 *  <p>
 *  Resource ids of the application.
 *  <p>
 *
 */

public abstract class ResourceIdsOne 
	{
		/**
		 * Each field name carries its own value in hexadecimal after the "res" prefix. For
		 * example, 0x7f100000 = 2130706432 + 1048576 = 2131755008. Keep the name and the value in
		 * step when editing, because nothing checks that they agree.
		 */
		public static int res7f100000 = 2131755008;
		public static int res7f100001 = 2131755009;
		public static int res7f100002 = 2131755010;
		public static int res7f100003 = 2131755011;
		public static int res7f100004 = 2131755012;
		public static int res7f100005 = 2131755013;
		public static int res7f100006 = 2131755014;
		public static int res7f100007 = 2131755015;
		public static int res7f100008 = 2131755016;
		public static int res7f100009 = 2131755017;
		public static int res7f10000a = 2131755018;
		/**
		 * The ids are not contiguous. After 0x7f10000a the next declared id is 0x7f10000c, and
		 * 0x7f10000b appears two lines further down. Read each field by name rather than stepping
		 * from one id to the next.
		 */
		public static int res7f10000c = 2131755020;
		public static int res7f10000d = 2131755021;
		/**
		 * Declaration order carries no meaning here. No initializer reads another field, so moving
		 * this line leaves every value unchanged.
		 */
		public static int res7f10000b = 2131755019;
		public static int res7f10000f = 2131755023;
		public static int res7f100010 = 2131755024;
		public static int res7f100011 = 2131755025;
		public static int res7f100012 = 2131755026;
		public static int res7f100013 = 2131755027;
		public static int res7f100014 = 2131755028;
		public static int res7f100015 = 2131755029;
		public static int res7f100016 = 2131755030;
		public static int res7f100017 = 2131755031;
		/**
		 * The values jump from 0x7f100017 (2131755031) to 0x7f10001e (2131755038), a step of
		 * seven.
		 */
		public static int res7f10001e = 2131755038;
		public static int res7f100020 = 2131755040;
		public static int res7f100021 = 2131755041;
		public static int res7f100022 = 2131755042;
		public static int res7f100023 = 2131755043;
		public static int res7f100024 = 2131755044;
		public static int res7f100025 = 2131755045;
		public static int res7f100026 = 2131755046;
		public static int res7f100027 = 2131755047;
		public static int res7f100028 = 2131755048;
		public static int res7f100029 = 2131755049;
		public static int res7f10002a = 2131755050;
		public static int res7f10002b = 2131755051;
		public static int res7f10002d = 2131755053;
		public static int res7f10002e = 2131755054;
		public static int res7f10002f = 2131755055;
		public static int res7f100030 = 2131755056;
		public static int res7f100031 = 2131755057;
		public static int res7f100032 = 2131755058;
		public static int res7f100033 = 2131755059;
		public static int res7f100034 = 2131755060;
		public static int res7f100035 = 2131755061;
		public static int res7f100036 = 2131755062;
		public static int res7f100037 = 2131755063;
		public static int res7f100038 = 2131755064;
		public static int res7f100039 = 2131755065;
		public static int res7f10003a = 2131755066;
		public static int res7f10003b = 2131755067;
		public static int res7f10003c = 2131755068;
		public static int res7f10003d = 2131755069;
		public static int res7f10003e = 2131755070;
		public static int res7f10003f = 2131755071;
		public static int res7f100040 = 2131755072;
		public static int res7f100041 = 2131755073;
		public static int res7f100042 = 2131755074;
		public static int res7f100043 = 2131755075;
		public static int res7f100044 = 2131755076;
		public static int res7f100045 = 2131755077;
		public static int res7f100046 = 2131755078;
		public static int res7f100047 = 2131755079;
		public static int res7f100048 = 2131755080;
		public static int res7f100049 = 2131755081;
		public static int res7f10004a = 2131755082;
		public static int res7f10004b = 2131755083;
		public static int res7f10004c = 2131755084;
		public static int res7f10004d = 2131755085;
		public static int res7f10004e = 2131755086;
		public static int res7f10004f = 2131755087;
		public static int res7f100050 = 2131755088;
		public static int res7f100051 = 2131755089;
		public static int res7f100052 = 2131755090;
		public static int res7f100053 = 2131755091;
		public static int res7f100054 = 2131755092;
		public static int res7f100055 = 2131755093;
		public static int res7f100056 = 2131755094;
		public static int res7f100057 = 2131755095;
		public static int res7f100059 = 2131755097;
		public static int res7f10005b = 2131755099;
		public static int res7f10005c = 2131755100;
		public static int res7f10005d = 2131755101;
		public static int res7f10005e = 2131755102;
		public static int res7f10005f = 2131755103;
		public static int res7f100060 = 2131755104;
		public static int res7f100061 = 2131755105;
		public static int res7f100062 = 2131755106;
		public static int res7f100063 = 2131755107;
		public static int res7f100064 = 2131755108;
		public static int res7f100065 = 2131755109;
		public static int res7f100066 = 2131755110;
		public static int res7f100067 = 2131755111;
		public static int res7f100068 = 2131755112;
		public static int res7f100069 = 2131755113;
		public static int res7f10006a = 2131755114;
		public static int res7f10006b = 2131755115;
		public static int res7f10006c = 2131755116;
		public static int res7f10006d = 2131755117;
		public static int res7f10006f = 2131755119;
		public static int res7f100070 = 2131755120;
		public static int res7f100071 = 2131755121;
		public static int res7f100072 = 2131755122;
		public static int res7f100073 = 2131755123;
		public static int res7f100074 = 2131755124;
		public static int res7f100075 = 2131755125;
		public static int res7f100076 = 2131755126;
		public static int res7f100077 = 2131755127;
		public static int res7f100078 = 2131755128;
		public static int res7f100079 = 2131755129;
		public static int res7f10007a = 2131755130;
		public static int res7f10007b = 2131755131;
		public static int res7f10007c = 2131755132;
		public static int res7f10007d = 2131755133;
		public static int res7f100081 = 2131755137;
		public static int res7f100082 = 2131755138;
		public static int res7f100083 = 2131755139;
		public static int res7f100084 = 2131755140;
		public static int res7f100085 = 2131755141;
		public static int res7f100086 = 2131755142;
		public static int res7f100087 = 2131755143;
		public static int res7f100088 = 2131755144;
		public static int res7f100089 = 2131755145;
		public static int res7f10008a = 2131755146;
		public static int res7f10008b = 2131755147;
		public static int res7f10008c = 2131755148;
		public static int res7f10008d = 2131755149;
		public static int res7f10008e = 2131755150;
		public static int res7f10008f = 2131755151;
		public static int res7f100090 = 2131755152;
		public static int res7f100091 = 2131755153;
		public static int res7f100092 = 2131755154;
		public static int res7f100093 = 2131755155;
		public static int res7f100094 = 2131755156;
		public static int res7f100095 = 2131755157;
		public static int res7f100096 = 2131755158;
		public static int res7f100097 = 2131755159;
		public static int res7f100098 = 2131755160;
		public static int res7f100099 = 2131755161;
		public static int res7f10009a = 2131755162;
		public static int res7f10009b = 2131755163;
		public static int res7f10009d = 2131755165;
		public static int res7f10009e = 2131755166;
		public static int res7f10009f = 2131755167;
		public static int res7f1000a0 = 2131755168;
		public static int res7f1000a1 = 2131755169;
		public static int res7f1000a2 = 2131755170;
		public static int res7f1000a3 = 2131755171;
		public static int res7f1000a4 = 2131755172;
		public static int res7f1000a5 = 2131755173;
		public static int res7f1000a6 = 2131755174;
		public static int res7f1000a7 = 2131755175;
		public static int res7f1000a8 = 2131755176;
		public static int res7f1000a9 = 2131755177;
		public static int res7f1000aa = 2131755178;
		public static int res7f1000ab = 2131755179;
		public static int res7f1000ac = 2131755180;
		public static int res7f1000ad = 2131755181;
		public static int res7f1000ae = 2131755182;
		public static int res7f1000af = 2131755183;
		public static int res7f1000b0 = 2131755184;
		public static int res7f1000b1 = 2131755185;
		public static int res7f1000b2 = 2131755186;
		public static int res7f1000b3 = 2131755187;
		/**
		 * From 0x7f1000b3 to 0x7f1000b6 the values step by three, from 2131755187 to 2131755190.
		 */
		public static int res7f1000b6 = 2131755190;
		public static int res7f1000b7 = 2131755191;
		public static int res7f1000b8 = 2131755192;
		public static int res7f1000b9 = 2131755193;
		public static int res7f1000ba = 2131755194;
		public static int res7f1000bb = 2131755195;
		public static int res7f1000bc = 2131755196;
		public static int res7f1000bd = 2131755197;
		public static int res7f1000be = 2131755198;
		public static int res7f1000bf = 2131755199;
		public static int res7f1000c0 = 2131755200;
		public static int res7f1000c1 = 2131755201;
		public static int res7f1000c2 = 2131755202;
		public static int res7f1000c3 = 2131755203;
		

		/**
		 * The class is abstract and declares only static fields. This constructor therefore runs
		 * only as part of a subclass and gives instances no state of their own.
		 */
		public ResourceIdsOne ()
			{}
	
		// GL tools and cutout
		public static final int bw4 = R.raw.filter_bw4;
		public static final int steel = R.raw.filter_steel;
		public static final int inkwellShader = R.raw.filter_inkwell;
		public static final int inkwellMap = R.raw.filter_inkwell_map;
}
