/*
 * Declares Android resource ids as static int fields and nothing else. Three blocks hold literal
 * values whose res names spell each value in hex. After them come fields set from R for raw
 * resources, category names, several strings, shape names and a collage tip. No member computes or
 * checks anything, so each value is exactly what its declaration says. Final fields cannot be
 * reassigned. The non-final ones, including every res field, can be changed by any code that can
 * reach this class.
 */
package app.resources;

import com.prisario.photoeditorpro.R;

/**
 *  <p>
 *  Resource ids of the application.
 *  <p>
 *
 */

public abstract class ResourceIds 
	{
		/**
		 * Each field name carries its own value in hexadecimal after the "res" prefix. For
		 * example, 0x7f100000 = 2130706432 + 1048576 = 2131755008. Keep the name and the value in
		 * step when editing, because nothing checks that they agree.
		 */
		public static int res7f100000 = 2131755008;
		/**
		 * Each step in the last hex digit adds one to the value: 0x7f100001 is 2131755008 + 1 =
		 * 2131755009.
		 */
		public static int res7f100001 = 2131755009;
		public static int res7f100002 = 2131755010;
		public static int res7f100003 = 2131755011;
		public static int res7f100004 = 2131755012;
		public static int res7f100005 = 2131755013;
		public static int res7f100006 = 2131755014;
		public static int res7f100007 = 2131755015;
		public static int res7f100008 = 2131755016;
		public static int res7f100009 = 2131755017;
		/**
		 * Hex digit a stands for 10, so 0x7f10000a is 2131755008 + 10 = 2131755018.
		 */
		public static int res7f10000a = 2131755018;
		/**
		 * The ids are not contiguous. After 0x7f10000a the next declared id is 0x7f10000c, and
		 * 0x7f10000b appears two lines further down. Read each field by name rather than stepping
		 * from one id to the next.
		 */
		public static int res7f10000c = 2131755020;
		/**
		 * 0x0d is 13, giving 2131755008 + 13 = 2131755021. That is two above res7f10000b, even
		 * though this field is declared first.
		 */
		public static int res7f10000d = 2131755021;
		/**
		 * Declaration order carries no meaning here. No initializer reads another field, so moving
		 * this line leaves every value unchanged.
		 */
		public static int res7f10000b = 2131755019;
		/**
		 * No field for 0x7f10000e is declared. 0x0f is 15, so this value is 2131755023, two above
		 * res7f10000d.
		 */
		public static int res7f10000f = 2131755023;
		/**
		 * The hex carry from 0x0f to 0x10 is a step of one, from 2131755023 to 2131755024, not a
		 * step of ten.
		 */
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
		/**
		 * 0x7f10001f is not declared. 0x20 is 32, so the value is 2131755008 + 32 = 2131755040.
		 */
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
		/**
		 * 0x7f10002c is skipped: res7f10002b holds 2131755051 and this field holds 2131755053, two
		 * apart.
		 */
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
		/**
		 * 0x39 is 57, so 2131755008 + 57 = 2131755065.
		 */
		public static int res7f100039 = 2131755065;
		public static int res7f10003a = 2131755066;
		public static int res7f10003b = 2131755067;
		public static int res7f10003c = 2131755068;
		public static int res7f10003d = 2131755069;
		public static int res7f10003e = 2131755070;
		public static int res7f10003f = 2131755071;
		/**
		 * 0x40 is 64, so 2131755008 + 64 = 2131755072.
		 */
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
		/**
		 * 0x4e is 78, giving 2131755086.
		 */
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
		/**
		 * 0x7f100058 is not declared. 0x59 is 89, giving 2131755097, two above res7f100057.
		 */
		public static int res7f100059 = 2131755097;
		/**
		 * Another single gap: 0x7f10005a is absent, so 0x5b gives 2131755008 + 91 = 2131755099.
		 */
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
		/**
		 * 0x7f10006e is absent. 0x6f is 111, giving 2131755119.
		 */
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
		/**
		 * Three ids, 0x7e to 0x80, are absent before this one. 0x81 is 129, so the value is
		 * 2131755137, four above res7f10007d at 2131755133.
		 */
		public static int res7f100081 = 2131755137;
		public static int res7f100082 = 2131755138;
		public static int res7f100083 = 2131755139;
		public static int res7f100084 = 2131755140;
		/**
		 * 0x85 is 133, giving 2131755141.
		 */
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
		/**
		 * 0x7f10009c is absent. 0x9d is 157, giving 2131755165.
		 */
		public static int res7f10009d = 2131755165;
		public static int res7f10009e = 2131755166;
		public static int res7f10009f = 2131755167;
		/**
		 * 0xa0 is 160, so 2131755008 + 160 = 2131755168.
		 */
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
		/**
		 * 0xb7 is 183, giving 2131755191, one above res7f1000b6.
		 */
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
		/**
		 * This is the last id of the 0x7f10 block. 0xc3 is 195, so 2131755008 + 195 = 2131755203,
		 * still below the 0x7f110000 base of 2131820544.
		 */
		public static int res7f1000c3 = 2131755203;
		

		/**
		 * The class is abstract and declares only static fields. This constructor therefore runs
		 * only as part of a subclass and gives instances no state of their own.
		 */
		public ResourceIds ()
			{}
	
		// GL tools and cutout
		public static final int bw4 = R.raw.filter_bw4;
		/**
		 * Unlike the res fields, these raw ids are final and set from R.raw fields rather than
		 * from literals. Their values are therefore not written in this class, and no other code
		 * can reassign them.
		 */
		public static final int steel = R.raw.filter_steel;
		public static final int inkwellShader = R.raw.filter_inkwell;
		/**
		 * inkwellShader and inkwellMap point at two separate R.raw entries, and each is read
		 * through its own field.
		 */
		public static final int inkwellMap = R.raw.filter_inkwell_map;

		/*
		 * The next block follows the layout of the one above, one block higher. Every id here shares the
		 * prefix 0x7f11, whose base 0x7f110000 is 2131755008 + 65536 = 2131820544. The first field,
		 * 0x7f11003d, is therefore 2131820544 + 61 = 2131820605.
		 */
		/**
		 * As in the block above, these fields are static and not final. They are read at run time,
		 * cannot be used as switch labels or annotation values, and a reassignment anywhere is
		 * seen by every reader of this class.
		 */
		public static int res7f11003d = 2131820605;
		/**
		 * 0x3e is 62, so 2131820544 + 62 = 2131820606, one above res7f11003d.
		 */
		public static int res7f11003e = 2131820606;
		/**
		 * Six ids, 0x3f to 0x44, are absent here. 0x45 is 69, giving 2131820613.
		 */
		public static int res7f110045 = 2131820613;
		public static int res7f110048 = 2131820616;
		/**
		 * 0x51 is 81, so the value is 2131820625, nine above res7f110048 at 2131820616.
		 */
		public static int res7f110051 = 2131820625;
		public static int res7f110052 = 2131820626;
		public static int res7f110058 = 2131820632;
		/**
		 * The ids are sparse. 0x7f110058 (2131820632) is followed by 0x7f110088 (2131820680), 48
		 * apart, so no id may be derived by adding an offset to a neighbouring field.
		 */
		public static int res7f110088 = 2131820680;
		/**
		 * From 0x7f110099 to 0x7f11013b the run has no gaps: 0x13b - 0x99 + 1 = 315 - 153 + 1 =
		 * 163 ids, from 2131820697 to 2131820859. That holds only for the current list. A loop
		 * that relies on it would go wrong as soon as any entry in the run changes.
		 */
		public static int res7f110099 = 2131820697;
		public static int res7f11009a = 2131820698;
		public static int res7f11009b = 2131820699;
		public static int res7f11009c = 2131820700;
		public static int res7f11009d = 2131820701;
		public static int res7f11009e = 2131820702;
		public static int res7f11009f = 2131820703;
		/**
		 * Within the gapless run the values climb by one per field: 0xa0 is 160, so 2131820544 +
		 * 160 = 2131820704.
		 */
		public static int res7f1100a0 = 2131820704;
		public static int res7f1100a1 = 2131820705;
		public static int res7f1100a2 = 2131820706;
		public static int res7f1100a3 = 2131820707;
		public static int res7f1100a4 = 2131820708;
		public static int res7f1100a5 = 2131820709;
		public static int res7f1100a6 = 2131820710;
		public static int res7f1100a7 = 2131820711;
		public static int res7f1100a8 = 2131820712;
		public static int res7f1100a9 = 2131820713;
		public static int res7f1100aa = 2131820714;
		public static int res7f1100ab = 2131820715;
		public static int res7f1100ac = 2131820716;
		public static int res7f1100ad = 2131820717;
		public static int res7f1100ae = 2131820718;
		public static int res7f1100af = 2131820719;
		public static int res7f1100b0 = 2131820720;
		public static int res7f1100b1 = 2131820721;
		public static int res7f1100b2 = 2131820722;
		public static int res7f1100b3 = 2131820723;
		public static int res7f1100b4 = 2131820724;
		public static int res7f1100b5 = 2131820725;
		public static int res7f1100b6 = 2131820726;
		public static int res7f1100b7 = 2131820727;
		public static int res7f1100b8 = 2131820728;
		public static int res7f1100b9 = 2131820729;
		public static int res7f1100ba = 2131820730;
		public static int res7f1100bb = 2131820731;
		/**
		 * 0xbc is 188, giving 2131820732. Counting 0x99 as the first, this is the 36th field of
		 * the run.
		 */
		public static int res7f1100bc = 2131820732;
		public static int res7f1100bd = 2131820733;
		public static int res7f1100be = 2131820734;
		public static int res7f1100bf = 2131820735;
		public static int res7f1100c0 = 2131820736;
		public static int res7f1100c1 = 2131820737;
		public static int res7f1100c2 = 2131820738;
		public static int res7f1100c3 = 2131820739;
		public static int res7f1100c4 = 2131820740;
		public static int res7f1100c5 = 2131820741;
		public static int res7f1100c6 = 2131820742;
		public static int res7f1100c7 = 2131820743;
		public static int res7f1100c8 = 2131820744;
		public static int res7f1100c9 = 2131820745;
		public static int res7f1100ca = 2131820746;
		public static int res7f1100cb = 2131820747;
		public static int res7f1100cc = 2131820748;
		public static int res7f1100cd = 2131820749;
		public static int res7f1100ce = 2131820750;
		public static int res7f1100cf = 2131820751;
		/**
		 * 0xd0 is 208, giving 2131820752.
		 */
		public static int res7f1100d0 = 2131820752;
		public static int res7f1100d1 = 2131820753;
		public static int res7f1100d2 = 2131820754;
		public static int res7f1100d3 = 2131820755;
		public static int res7f1100d4 = 2131820756;
		public static int res7f1100d5 = 2131820757;
		public static int res7f1100d6 = 2131820758;
		public static int res7f1100d7 = 2131820759;
		public static int res7f1100d8 = 2131820760;
		public static int res7f1100d9 = 2131820761;
		public static int res7f1100da = 2131820762;
		public static int res7f1100db = 2131820763;
		public static int res7f1100dc = 2131820764;
		public static int res7f1100dd = 2131820765;
		public static int res7f1100de = 2131820766;
		public static int res7f1100df = 2131820767;
		public static int res7f1100e0 = 2131820768;
		public static int res7f1100e1 = 2131820769;
		public static int res7f1100e2 = 2131820770;
		public static int res7f1100e3 = 2131820771;
		public static int res7f1100e4 = 2131820772;
		public static int res7f1100e5 = 2131820773;
		public static int res7f1100e6 = 2131820774;
		public static int res7f1100e7 = 2131820775;
		public static int res7f1100e8 = 2131820776;
		/**
		 * 0xe9 is 233, giving 2131820777.
		 */
		public static int res7f1100e9 = 2131820777;
		public static int res7f1100ea = 2131820778;
		public static int res7f1100eb = 2131820779;
		public static int res7f1100ec = 2131820780;
		public static int res7f1100ed = 2131820781;
		public static int res7f1100ee = 2131820782;
		public static int res7f1100ef = 2131820783;
		public static int res7f1100f0 = 2131820784;
		public static int res7f1100f1 = 2131820785;
		public static int res7f1100f2 = 2131820786;
		public static int res7f1100f3 = 2131820787;
		public static int res7f1100f4 = 2131820788;
		public static int res7f1100f5 = 2131820789;
		public static int res7f1100f6 = 2131820790;
		public static int res7f1100f7 = 2131820791;
		public static int res7f1100f8 = 2131820792;
		public static int res7f1100f9 = 2131820793;
		public static int res7f1100fa = 2131820794;
		public static int res7f1100fb = 2131820795;
		public static int res7f1100fc = 2131820796;
		public static int res7f1100fd = 2131820797;
		public static int res7f1100fe = 2131820798;
		/**
		 * 0xff is 255, giving 2131820799.
		 */
		public static int res7f1100ff = 2131820799;
		/**
		 * Adding one to 0xff carries into the third hex digit. 0x100 is 256, so the value is
		 * 2131820800, one above res7f1100ff.
		 */
		public static int res7f110100 = 2131820800;
		public static int res7f110101 = 2131820801;
		public static int res7f110102 = 2131820802;
		public static int res7f110103 = 2131820803;
		public static int res7f110104 = 2131820804;
		public static int res7f110105 = 2131820805;
		public static int res7f110106 = 2131820806;
		public static int res7f110107 = 2131820807;
		public static int res7f110108 = 2131820808;
		public static int res7f110109 = 2131820809;
		public static int res7f11010a = 2131820810;
		public static int res7f11010b = 2131820811;
		public static int res7f11010c = 2131820812;
		public static int res7f11010d = 2131820813;
		public static int res7f11010e = 2131820814;
		public static int res7f11010f = 2131820815;
		/**
		 * 0x110 is 272, giving 2131820816.
		 */
		public static int res7f110110 = 2131820816;
		public static int res7f110111 = 2131820817;
		public static int res7f110112 = 2131820818;
		public static int res7f110113 = 2131820819;
		public static int res7f110114 = 2131820820;
		public static int res7f110115 = 2131820821;
		public static int res7f110116 = 2131820822;
		public static int res7f110117 = 2131820823;
		public static int res7f110118 = 2131820824;
		public static int res7f110119 = 2131820825;
		public static int res7f11011a = 2131820826;
		public static int res7f11011b = 2131820827;
		public static int res7f11011c = 2131820828;
		public static int res7f11011d = 2131820829;
		public static int res7f11011e = 2131820830;
		public static int res7f11011f = 2131820831;
		public static int res7f110120 = 2131820832;
		public static int res7f110121 = 2131820833;
		public static int res7f110122 = 2131820834;
		public static int res7f110123 = 2131820835;
		public static int res7f110124 = 2131820836;
		public static int res7f110125 = 2131820837;
		public static int res7f110126 = 2131820838;
		public static int res7f110127 = 2131820839;
		public static int res7f110128 = 2131820840;
		public static int res7f110129 = 2131820841;
		/**
		 * 0x12a is 298, giving 2131820842.
		 */
		public static int res7f11012a = 2131820842;
		public static int res7f11012b = 2131820843;
		public static int res7f11012c = 2131820844;
		public static int res7f11012d = 2131820845;
		public static int res7f11012e = 2131820846;
		public static int res7f11012f = 2131820847;
		public static int res7f110130 = 2131820848;
		public static int res7f110131 = 2131820849;
		public static int res7f110132 = 2131820850;
		public static int res7f110133 = 2131820851;
		public static int res7f110134 = 2131820852;
		public static int res7f110135 = 2131820853;
		public static int res7f110136 = 2131820854;
		public static int res7f110137 = 2131820855;
		public static int res7f110138 = 2131820856;
		public static int res7f110139 = 2131820857;
		public static int res7f11013a = 2131820858;
		public static int res7f11013b = 2131820859;
		/**
		 * The ids jump from 0x7f11013b to 0x7f110226, a gap of 550 - 315 = 235. The value is
		 * 2131820544 + 550 = 2131821094. From here on the declared ids are scattered with uneven
		 * gaps.
		 */
		public static int res7f110226 = 2131821094;
		/**
		 * 0x22e is 558, so the value is 2131820544 + 558 = 2131821102, eight above res7f110226.
		 */
		public static int res7f11022e = 2131821102;
		public static int res7f11022f = 2131821103;
		public static int res7f110232 = 2131821106;
		public static int res7f110233 = 2131821107;
		/**
		 * 0x278 is 632, giving 2131821176. res7f110233, at 563, sits 69 below.
		 */
		public static int res7f110278 = 2131821176;
		/**
		 * 0x288 is 648, so the value is 2131821192, sixteen above res7f110278.
		 */
		public static int res7f110288 = 2131821192;
		public static int res7f110289 = 2131821193;
		public static int res7f11028c = 2131821196;
		public static int res7f11028d = 2131821197;
		public static int res7f11028f = 2131821199;
		public static int res7f110291 = 2131821201;
		public static int res7f110292 = 2131821202;
		public static int res7f110293 = 2131821203;
		public static int res7f110295 = 2131821205;
		public static int res7f110298 = 2131821208;
		public static int res7f11029a = 2131821210;
		public static int res7f11029d = 2131821213;
		public static int res7f11029e = 2131821214;
		public static int res7f11029f = 2131821215;
		/**
		 * 0x2a8 is 680, giving 2131821224, nine above res7f11029f at 2131821215.
		 */
		public static int res7f1102a8 = 2131821224;
		public static int res7f1102a9 = 2131821225;
		public static int res7f1102aa = 2131821226;
		public static int res7f1102ae = 2131821230;
		public static int res7f1102af = 2131821231;
		public static int res7f1102b0 = 2131821232;
		public static int res7f1102b1 = 2131821233;
		public static int res7f1102b3 = 2131821235;
		public static int res7f1102b4 = 2131821236;
		public static int res7f1102b5 = 2131821237;
		public static int res7f1102b9 = 2131821241;
		public static int res7f1102bb = 2131821243;
		public static int res7f1102bd = 2131821245;
		/**
		 * 0x2c0 is 704, giving 2131821248, three above res7f1102bd.
		 */
		public static int res7f1102c0 = 2131821248;
		public static int res7f1102c3 = 2131821251;
		public static int res7f1102c5 = 2131821253;
		public static int res7f1102c6 = 2131821254;
		public static int res7f1102c7 = 2131821255;
		public static int res7f1102c8 = 2131821256;
		public static int res7f1102c9 = 2131821257;
		/**
		 * 0x2cf is 719, giving 2131821263. res7f1102c9, at 2131821257, is six below.
		 */
		public static int res7f1102cf = 2131821263;
		public static int res7f1102d1 = 2131821265;
		/**
		 * 0x7f1102d1 and 0x7f1102df are 14 apart (2131821265 and 2131821279).
		 */
		public static int res7f1102df = 2131821279;
		public static int res7f1102e0 = 2131821280;
		public static int res7f1102e3 = 2131821283;
		public static int res7f1102e5 = 2131821285;
		public static int res7f1102e6 = 2131821286;
		public static int res7f1102e7 = 2131821287;
		public static int res7f1102e8 = 2131821288;
		public static int res7f1102eb = 2131821291;
		public static int res7f1102ee = 2131821294;
		public static int res7f1102ef = 2131821295;
		/**
		 * 0x2f0 is 752, giving 2131821296.
		 */
		public static int res7f1102f0 = 2131821296;
		public static int res7f1102f1 = 2131821297;
		public static int res7f1102f2 = 2131821298;
		public static int res7f1102f4 = 2131821300;
		public static int res7f1102f5 = 2131821301;
		public static int res7f1102f9 = 2131821305;
		public static int res7f1102fa = 2131821306;
		public static int res7f1102fb = 2131821307;
		/**
		 * The values cross from 0x7f1102fb to 0x7f110300, five apart, as the third hex digit rolls
		 * over.
		 */
		public static int res7f110300 = 2131821312;
		public static int res7f110301 = 2131821313;
		public static int res7f110302 = 2131821314;
		public static int res7f110304 = 2131821316;
		/**
		 * 0x309 is 777, so the value is 2131821321, five above res7f110304 at 2131821316.
		 */
		public static int res7f110309 = 2131821321;
		public static int res7f11030a = 2131821322;
		public static int res7f11030b = 2131821323;
		public static int res7f11030c = 2131821324;
		public static int res7f11030d = 2131821325;
		public static int res7f110310 = 2131821328;
		public static int res7f110313 = 2131821331;
		public static int res7f110315 = 2131821333;
		/**
		 * 0x31b is 795, giving 2131821339, six above res7f110315.
		 */
		public static int res7f11031b = 2131821339;
		public static int res7f11031d = 2131821341;
		public static int res7f11031f = 2131821343;
		public static int res7f110321 = 2131821345;
		public static int res7f110322 = 2131821346;
		public static int res7f110323 = 2131821347;
		public static int res7f110324 = 2131821348;
		public static int res7f110326 = 2131821350;
		public static int res7f110327 = 2131821351;
		public static int res7f110328 = 2131821352;
		/**
		 * 0x32d is 813, giving 2131821357, five above res7f110328 at 2131821352.
		 */
		public static int res7f11032d = 2131821357;
		public static int res7f110331 = 2131821361;
		public static int res7f110333 = 2131821363;
		public static int res7f110335 = 2131821365;
		public static int res7f110336 = 2131821366;
		public static int res7f110337 = 2131821367;
		public static int res7f110339 = 2131821369;
		public static int res7f11033a = 2131821370;
		public static int res7f11033b = 2131821371;
		public static int res7f11033c = 2131821372;
		public static int res7f11033d = 2131821373;
		/**
		 * 0x340 is 832, giving 2131821376, three above res7f11033d.
		 */
		public static int res7f110340 = 2131821376;
		public static int res7f110343 = 2131821379;
		public static int res7f110345 = 2131821381;
		public static int res7f110346 = 2131821382;
		/**
		 * 0x7f110346 and 0x7f110352 are 12 apart (2131821382 and 2131821394).
		 */
		public static int res7f110352 = 2131821394;
		public static int res7f110353 = 2131821395;
		/**
		 * 0x355 is 853, giving 2131821397.
		 */
		public static int res7f110355 = 2131821397;
		public static int res7f110356 = 2131821398;
		public static int res7f110357 = 2131821399;
		public static int res7f110358 = 2131821400;
		public static int res7f11035a = 2131821402;
		public static int res7f11035b = 2131821403;
		public static int res7f11035d = 2131821405;
		public static int res7f11035e = 2131821406;
		public static int res7f11035f = 2131821407;
		/**
		 * 0x362 is 866, so the value is 2131821410, three above res7f11035f.
		 */
		public static int res7f110362 = 2131821410;
		public static int res7f110363 = 2131821411;
		public static int res7f110364 = 2131821412;
		public static int res7f110366 = 2131821414;
		public static int res7f110367 = 2131821415;
		public static int res7f110369 = 2131821417;
		public static int res7f11036a = 2131821418;
		/**
		 * 0x36e is 878, giving 2131821422, four above res7f11036a.
		 */
		public static int res7f11036e = 2131821422;
		public static int res7f110370 = 2131821424;
		public static int res7f110371 = 2131821425;
		/**
		 * 0x377 is 887, giving 2131821431, six above res7f110371 at 2131821425.
		 */
		public static int res7f110377 = 2131821431;
		public static int res7f110379 = 2131821433;
		public static int res7f11037a = 2131821434;
		public static int res7f11037d = 2131821437;
		public static int res7f11037e = 2131821438;
		public static int res7f11037f = 2131821439;
		/**
		 * 0x385 is 901, giving 2131821445, six above res7f11037f.
		 */
		public static int res7f110385 = 2131821445;
		public static int res7f110388 = 2131821448;
		public static int res7f110389 = 2131821449;
		/**
		 * 0x7f110389 (2131821449) and 0x7f1103a3 (2131821475) are 26 apart.
		 */
		public static int res7f1103a3 = 2131821475;
		public static int res7f1103a8 = 2131821480;
		/**
		 * 0x3b3 is 947, giving 2131821491, eleven above res7f1103a8 at 2131821480.
		 */
		public static int res7f1103b3 = 2131821491;
		public static int res7f1103b6 = 2131821494;
		public static int res7f1103b7 = 2131821495;
		public static int res7f1103b8 = 2131821496;
		public static int res7f1103b9 = 2131821497;
		public static int res7f1103ba = 2131821498;
		/**
		 * 0x3bb is 955, giving 2131821499.
		 */
		public static int res7f1103bb = 2131821499;
		public static int res7f1103bc = 2131821500;
		public static int res7f1103bf = 2131821503;
		/**
		 * 0x7f1103bf and 0x7f1103c9 are 10 apart (2131821503 and 2131821513).
		 */
		public static int res7f1103c9 = 2131821513;
		public static int res7f1103ca = 2131821514;
		/**
		 * 0x3d0 is 976, giving 2131821520, six above res7f1103ca.
		 */
		public static int res7f1103d0 = 2131821520;
		/**
		 * This is the highest id here: 0x3df = 991, so 2131820544 + 991 = 2131821535. That is
		 * still well below Integer.MAX_VALUE, 2147483647.
		 */
		public static int res7f1103df = 2131821535;
		

			/**
		 * Resource category names, read by LocaleUtils.getCategoryName.
		 */
		public static final int categoryFlash = R.string.category_flash;
		/**
		 * The category ids are final and set from R.string fields, so no other code can reassign
		 * them, unlike the res fields above.
		 */
		public static final int categoryFlower = R.string.category_flower;
		public static final int categoryFood = R.string.category_food;
		public static final int categoryFruit = R.string.category_fruit;
		public static final int categoryGradient = R.string.category_gradient;
		public static final int categoryLandscape = R.string.category_landscape;
		public static final int categoryMagazine = R.string.category_magazine;
		public static final int categoryLife = R.string.category_life;
		public static final int categoryNewYear = R.string.category_new_year;
		public static final int categoryOther = R.string.category_other;
		public static final int categoryCelebration = R.string.category_celebration;
		public static final int categoryAnimal = R.string.category_animal;
		public static final int categoryBokeh = R.string.category_bokeh;
		public static final int categoryBuilding = R.string.category_building;
		public static final int categoryCar = R.string.category_car;
		public static final int categoryChristmas = R.string.category_christmas;
		public static final int categoryAnimation = R.string.category_animation;
		public static final int categoryRecent = R.string.category_recent;
		public static final int categorySeason = R.string.category_season;
		public static final int categoryRomantic = R.string.category_romantic;
		public static final int categoryWall = R.string.category_wall;
		public static final int categorySky = R.string.category_sky;
		public static final int categoryPattern = R.string.category_pattern;

		/** Named strings of PhotoUtils, pointing at the app R. */
		public static int fileNotFound = R.string.file_not_found;
		/**
		 * These string ids are static but not final, as the res fields are. An assignment anywhere
		 * changes the id that every later reader gets, and none of them can serve as a switch
		 * label.
		 */
		public static int imageDecodeFailed = R.string.image_decode_failed;
		public static int imageRatioUnsupported = R.string.image_ratio_unsupported;
		/**
		 * cancel and confirm are separate fields, and each can be reassigned on its own.
		 */
		public static int cancel = R.string.cancel;
		public static int confirm = R.string.confirm;
		public static int install = R.string.install;
		public static int installPromptMessage = R.string.install_prompt_message;
		/**
		 * noticeTitle and noticeMessage are two independent non-final ids, read by name.
		 */
		public static int noticeTitle = R.string.notice_title;
		public static int noticeMessage = R.string.notice_message;
    // GL tools and cutout
    public static final int blur_area = R.string.blur_area;
    /**
     * The GL tool and cutout strings are final again. Besides these, only the raw ids and the
     * category ids are fixed against reassignment.
     */
    public static final int blur_effect = R.string.blur_effect;
    public static final int low_memory = R.string.low_memory;
    /**
     * shape_basic through shape_plant are seven separate R.string ids. None is derived from
     * another or from the order in which they are declared.
     */
    public static final int shape_basic = R.string.shape_basic;
    public static final int shape_abc = R.string.shape_abc;
    public static final int shape_art = R.string.shape_art;
    public static final int shape_sports = R.string.shape_sports;
    public static final int shape_love = R.string.shape_love;
    public static final int shape_animal = R.string.shape_animal;
    public static final int shape_plant = R.string.shape_plant;
		// collage screen
		public static int collage_draw_exit_tip = R.string.collage_draw_exit_tip;
		/*
		 * These ids use prefix 0x7f12. For example, 0x7f12000c = 2131886080 + 12 = 2131886092.
		 */
		public static int res7f12000c = 2131886092;
		/**
		 * 0x0d is 13, so 0x7f12000d is 2131886080 + 13 = 2131886093, one above res7f12000c. The
		 * 0x7f12 base sits 65536 above 0x7f110000.
		 */
		public static int res7f12000d = 2131886093;
		/**
		 * This id is 0x7f1200ef = 2131886080 + 239 = 2131886319.
		 */
		public static int res7f1200ef = 2131886319;
		

	}
