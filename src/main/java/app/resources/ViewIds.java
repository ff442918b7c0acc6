/*
 * Holds view ids as static int fields, so other code can read an id by field name and compare it
 * with a view's id. A long ascending run of non-final fields carries literal values, and any code
 * that can see those fields may reassign them. The remaining fields take their values from R.id
 * when the class is initialized: most are final, but the group from idPreviewLayout to
 * idDraftThird is not. Many fields are aliases that read the same R.id entry under another name,
 * such as recyclerView and recycler_view, or colorRecyclerView, recyclerColor and recycler_color,
 * so they always hold equal ints. The class has no methods, so callers need no particular order of
 * calls.
 */
package app.resources;

import com.prisario.photoeditorpro.R;

/** View resource ids, each field named after its own value. */
public abstract class ViewIds {
  /**
   * The field is not final, so it is not a constant expression. It cannot appear as a switch case
   * label, and callers read its current value from this class each time.
   */
  public static int id2131296314 = 2131296314;

  /**
   * The values jump from 2131296314 to 2131296375 here, so none of the 60 values in between has a
   * field.
   */
  public static int id2131296375 = 2131296375;

  /**
   * Name and value share the same digits, so id2131296376 yields 2131296376 unless some code has
   * assigned it. There is only one static copy, so an assignment changes the value for every later
   * reader.
   */
  public static int id2131296376 = 2131296376;

  public static int id2131296377 = 2131296377;

  public static int id2131296382 = 2131296382;

  public static int id2131296383 = 2131296383;

  public static int id2131296385 = 2131296385;

  /**
   * The 40 values from 2131296386 to 2131296425 are skipped before this field.
   */
  public static int id2131296426 = 2131296426;

  public static int id2131296432 = 2131296432;

  public static int id2131296433 = 2131296433;

  public static int id2131296434 = 2131296434;

  public static int id2131296435 = 2131296435;

  public static int id2131296436 = 2131296436;

  public static int id2131296437 = 2131296437;

  public static int id2131296438 = 2131296438;

  public static int id2131296444 = 2131296444;

  public static int id2131296449 = 2131296449;

  public static int id2131296451 = 2131296451;

  public static int id2131296452 = 2131296452;

  public static int id2131296453 = 2131296453;

  public static int id2131296455 = 2131296455;

  public static int id2131296456 = 2131296456;

  public static int id2131296459 = 2131296459;

  public static int id2131296470 = 2131296470;

  public static int id2131296471 = 2131296471;

  public static int id2131296473 = 2131296473;

  public static int id2131296474 = 2131296474;

  public static int id2131296475 = 2131296475;

  public static int id2131296476 = 2131296476;

  public static int id2131296477 = 2131296477;

  public static int id2131296478 = 2131296478;

  public static int id2131296479 = 2131296479;

  public static int id2131296480 = 2131296480;

  public static int id2131296482 = 2131296482;

  public static int id2131296483 = 2131296483;

  public static int id2131296484 = 2131296484;

  public static int id2131296485 = 2131296485;

  public static int id2131296486 = 2131296486;

  public static int id2131296487 = 2131296487;

  public static int id2131296488 = 2131296488;

  public static int id2131296489 = 2131296489;

  public static int id2131296490 = 2131296490;

  public static int id2131296491 = 2131296491;

  public static int id2131296492 = 2131296492;

  public static int id2131296493 = 2131296493;

  public static int id2131296494 = 2131296494;

  public static int id2131296495 = 2131296495;

  public static int id2131296496 = 2131296496;

  public static int id2131296497 = 2131296497;

  public static int id2131296498 = 2131296498;

  public static int id2131296499 = 2131296499;

  public static int id2131296500 = 2131296500;

  public static int id2131296501 = 2131296501;

  public static int id2131296502 = 2131296502;

  public static int id2131296503 = 2131296503;

  public static int id2131296505 = 2131296505;

  /**
   * The run skips from 2131296505 to 2131296509, so 2131296506 to 2131296508 have no field.
   */
  public static int id2131296509 = 2131296509;

  public static int id2131296510 = 2131296510;

  public static int id2131296511 = 2131296511;

  public static int id2131296513 = 2131296513;

  public static int id2131296514 = 2131296514;

  public static int id2131296515 = 2131296515;

  public static int id2131296516 = 2131296516;

  public static int id2131296517 = 2131296517;

  public static int id2131296518 = 2131296518;

  public static int id2131296519 = 2131296519;

  public static int id2131296520 = 2131296520;

  public static int id2131296526 = 2131296526;

  public static int id2131296527 = 2131296527;

  public static int id2131296528 = 2131296528;

  public static int id2131296529 = 2131296529;

  public static int id2131296530 = 2131296530;

  public static int id2131296532 = 2131296532;

  public static int id2131296533 = 2131296533;

  public static int id2131296534 = 2131296534;

  public static int id2131296535 = 2131296535;

  public static int id2131296536 = 2131296536;

  public static int id2131296537 = 2131296537;

  public static int id2131296538 = 2131296538;

  public static int id2131296539 = 2131296539;

  public static int id2131296542 = 2131296542;

  public static int id2131296543 = 2131296543;

  public static int id2131296544 = 2131296544;

  public static int id2131296547 = 2131296547;

  public static int id2131296548 = 2131296548;

  public static int id2131296549 = 2131296549;

  public static int id2131296550 = 2131296550;

  public static int id2131296551 = 2131296551;

  public static int id2131296552 = 2131296552;

  public static int id2131296557 = 2131296557;

  /**
   * The 22 values from 2131296553 to 2131296574 have no field before this one.
   */
  public static int id2131296575 = 2131296575;

  public static int id2131296583 = 2131296583;

  public static int id2131296584 = 2131296584;

  public static int id2131296585 = 2131296585;

  public static int id2131296587 = 2131296587;

  public static int id2131296588 = 2131296588;

  public static int id2131296589 = 2131296589;

  public static int id2131296590 = 2131296590;

  public static int id2131296591 = 2131296591;

  public static int id2131296593 = 2131296593;

  public static int id2131296594 = 2131296594;

  public static int id2131296595 = 2131296595;

  public static int id2131296596 = 2131296596;

  public static int id2131296597 = 2131296597;

  public static int id2131296598 = 2131296598;

  public static int id2131296600 = 2131296600;

  /**
   * Values 2131296601 through 2131296623, 23 in all, are skipped here.
   */
  public static int id2131296624 = 2131296624;

  public static int id2131296630 = 2131296630;

  public static int id2131296636 = 2131296636;

  public static int id2131296641 = 2131296641;

  public static int id2131296644 = 2131296644;

  public static int id2131296646 = 2131296646;

  public static int id2131296647 = 2131296647;

  public static int id2131296648 = 2131296648;

  public static int id2131296649 = 2131296649;

  public static int id2131296668 = 2131296668;

  public static int id2131296670 = 2131296670;

  public static int id2131296671 = 2131296671;

  public static int id2131296672 = 2131296672;

  public static int id2131296686 = 2131296686;

  public static int id2131296687 = 2131296687;

  public static int id2131296688 = 2131296688;

  public static int id2131296697 = 2131296697;

  public static int id2131296698 = 2131296698;

  public static int id2131296704 = 2131296704;

  public static int id2131296710 = 2131296710;

  public static int id2131296711 = 2131296711;

  public static int id2131296712 = 2131296712;

  public static int id2131296713 = 2131296713;

  public static int id2131296715 = 2131296715;

  public static int id2131296716 = 2131296716;

  public static int id2131296718 = 2131296718;

  public static int id2131296724 = 2131296724;

  public static int id2131296725 = 2131296725;

  public static int id2131296727 = 2131296727;

  public static int id2131296743 = 2131296743;

  public static int id2131296755 = 2131296755;

  public static int id2131296756 = 2131296756;

  public static int id2131296757 = 2131296757;

  public static int id2131296758 = 2131296758;

  public static int id2131296759 = 2131296759;

  public static int id2131296760 = 2131296760;

  public static int id2131296761 = 2131296761;

  public static int id2131296763 = 2131296763;

  public static int id2131296764 = 2131296764;

  public static int id2131296765 = 2131296765;

  public static int id2131296772 = 2131296772;

  public static int id2131296773 = 2131296773;

  public static int id2131296781 = 2131296781;

  public static int id2131296782 = 2131296782;

  public static int id2131296783 = 2131296783;

  public static int id2131296786 = 2131296786;

  public static int id2131296787 = 2131296787;

  public static int id2131296788 = 2131296788;

  public static int id2131296789 = 2131296789;

  public static int id2131296792 = 2131296792;

  public static int id2131296793 = 2131296793;

  public static int id2131296794 = 2131296794;

  public static int id2131296795 = 2131296795;

  public static int id2131296796 = 2131296796;

  public static int id2131296797 = 2131296797;

  public static int id2131296799 = 2131296799;

  /**
   * The 24 values from 2131296800 to 2131296823 have no field before this one.
   */
  public static int id2131296824 = 2131296824;

  public static int id2131296827 = 2131296827;

  public static int id2131296828 = 2131296828;

  public static int id2131296832 = 2131296832;

  public static int id2131296833 = 2131296833;

  public static int id2131296835 = 2131296835;

  public static int id2131296838 = 2131296838;

  public static int id2131296839 = 2131296839;

  public static int id2131296840 = 2131296840;

  public static int id2131296841 = 2131296841;

  public static int id2131296842 = 2131296842;

  public static int id2131296843 = 2131296843;

  public static int id2131296846 = 2131296846;

  public static int id2131296847 = 2131296847;

  public static int id2131296848 = 2131296848;

  public static int id2131296849 = 2131296849;

  public static int id2131296851 = 2131296851;

  public static int id2131296853 = 2131296853;

  public static int id2131296854 = 2131296854;

  public static int id2131296861 = 2131296861;

  public static int id2131296865 = 2131296865;

  public static int id2131296868 = 2131296868;

  public static int id2131296869 = 2131296869;

  public static int id2131296874 = 2131296874;

  public static int id2131296875 = 2131296875;

  public static int id2131296876 = 2131296876;

  public static int id2131296877 = 2131296877;

  public static int id2131296878 = 2131296878;

  public static int id2131296882 = 2131296882;

  public static int id2131296889 = 2131296889;

  public static int id2131296890 = 2131296890;

  public static int id2131296895 = 2131296895;

  public static int id2131296897 = 2131296897;

  public static int id2131296900 = 2131296900;

  public static int id2131296902 = 2131296902;

  public static int id2131296903 = 2131296903;

  public static int id2131296905 = 2131296905;

  public static int id2131296906 = 2131296906;

  public static int id2131296907 = 2131296907;

  public static int id2131296909 = 2131296909;

  public static int id2131296912 = 2131296912;

  public static int id2131296913 = 2131296913;

  public static int id2131296916 = 2131296916;

  public static int id2131296917 = 2131296917;

  public static int id2131296918 = 2131296918;

  public static int id2131296919 = 2131296919;

  public static int id2131296920 = 2131296920;

  public static int id2131296921 = 2131296921;

  public static int id2131296922 = 2131296922;

  public static int id2131296926 = 2131296926;

  public static int id2131296927 = 2131296927;

  public static int id2131296928 = 2131296928;

  public static int id2131296929 = 2131296929;

  public static int id2131296930 = 2131296930;

  public static int id2131296931 = 2131296931;

  public static int id2131296932 = 2131296932;

  public static int id2131296933 = 2131296933;

  public static int id2131296934 = 2131296934;

  public static int id2131296935 = 2131296935;

  public static int id2131296936 = 2131296936;

  public static int id2131296943 = 2131296943;

  public static int id2131296944 = 2131296944;

  public static int id2131296945 = 2131296945;

  public static int id2131296946 = 2131296946;

  public static int id2131296947 = 2131296947;

  public static int id2131296948 = 2131296948;

  public static int id2131296949 = 2131296949;

  public static int id2131296950 = 2131296950;

  public static int id2131296951 = 2131296951;

  public static int id2131296952 = 2131296952;

  public static int id2131296953 = 2131296953;

  public static int id2131296955 = 2131296955;

  public static int id2131296956 = 2131296956;

  public static int id2131296958 = 2131296958;

  public static int id2131296959 = 2131296959;

  public static int id2131296961 = 2131296961;

  public static int id2131296962 = 2131296962;

  public static int id2131296963 = 2131296963;

  public static int id2131296964 = 2131296964;

  public static int id2131296965 = 2131296965;

  public static int id2131296966 = 2131296966;

  public static int id2131296967 = 2131296967;

  public static int id2131296968 = 2131296968;

  public static int id2131296969 = 2131296969;

  public static int id2131296970 = 2131296970;

  public static int id2131296974 = 2131296974;

  public static int id2131296981 = 2131296981;

  public static int id2131296984 = 2131296984;

  public static int id2131296986 = 2131296986;

  public static int id2131296987 = 2131296987;

  public static int id2131296988 = 2131296988;

  public static int id2131296989 = 2131296989;

  public static int id2131296990 = 2131296990;

  public static int id2131296991 = 2131296991;

  public static int id2131296992 = 2131296992;

  public static int id2131296993 = 2131296993;

  public static int id2131296994 = 2131296994;

  public static int id2131296995 = 2131296995;

  public static int id2131296996 = 2131296996;

  public static int id2131296997 = 2131296997;

  public static int id2131296998 = 2131296998;

  public static int id2131296999 = 2131296999;

  public static int id2131297001 = 2131297001;

  public static int id2131297003 = 2131297003;

  public static int id2131297004 = 2131297004;

  public static int id2131297005 = 2131297005;

  public static int id2131297006 = 2131297006;

  public static int id2131297007 = 2131297007;

  public static int id2131297008 = 2131297008;

  public static int id2131297009 = 2131297009;

  public static int id2131297011 = 2131297011;

  public static int id2131297013 = 2131297013;

  public static int id2131297014 = 2131297014;

  public static int id2131297019 = 2131297019;

  public static int id2131297020 = 2131297020;

  public static int id2131297021 = 2131297021;

  public static int id2131297025 = 2131297025;

  public static int id2131297026 = 2131297026;

  public static int id2131297032 = 2131297032;

  public static int id2131297039 = 2131297039;

  public static int id2131297041 = 2131297041;

  public static int id2131297043 = 2131297043;

  public static int id2131297044 = 2131297044;

  public static int id2131297068 = 2131297068;

  public static int id2131297070 = 2131297070;

  public static int id2131297072 = 2131297072;

  public static int id2131297073 = 2131297073;

  public static int id2131297078 = 2131297078;

  public static int id2131297079 = 2131297079;

  public static int id2131297080 = 2131297080;

  public static int id2131297081 = 2131297081;

  public static int id2131297088 = 2131297088;

  /**
   * The gap before this field covers 2131297089 to 2131297112, which is 24 values.
   */
  public static int id2131297113 = 2131297113;

  public static int id2131297115 = 2131297115;

  public static int id2131297116 = 2131297116;

  public static int id2131297117 = 2131297117;

  public static int id2131297118 = 2131297118;

  public static int id2131297119 = 2131297119;

  public static int id2131297131 = 2131297131;

  public static int id2131297146 = 2131297146;

  public static int id2131297147 = 2131297147;

  public static int id2131297148 = 2131297148;

  public static int id2131297151 = 2131297151;

  public static int id2131297157 = 2131297157;

  public static int id2131297158 = 2131297158;

  public static int id2131297168 = 2131297168;

  public static int id2131297170 = 2131297170;

  public static int id2131297171 = 2131297171;

  public static int id2131297178 = 2131297178;

  public static int id2131297179 = 2131297179;

  public static int id2131297195 = 2131297195;

  public static int id2131297196 = 2131297196;

  public static int id2131297199 = 2131297199;

  public static int id2131297200 = 2131297200;

  public static int id2131297201 = 2131297201;

  public static int id2131297203 = 2131297203;

  public static int id2131297205 = 2131297205;

  public static int id2131297206 = 2131297206;

  public static int id2131297207 = 2131297207;

  public static int id2131297211 = 2131297211;

  public static int id2131297213 = 2131297213;

  public static int id2131297214 = 2131297214;

  public static int id2131297224 = 2131297224;

  public static int id2131297230 = 2131297230;

  public static int id2131297231 = 2131297231;

  public static int id2131297232 = 2131297232;

  public static int id2131297233 = 2131297233;

  public static int id2131297234 = 2131297234;

  public static int id2131297235 = 2131297235;

  public static int id2131297239 = 2131297239;

  public static int id2131297241 = 2131297241;

  public static int id2131297242 = 2131297242;

  public static int id2131297243 = 2131297243;

  public static int id2131297244 = 2131297244;

  public static int id2131297245 = 2131297245;

  public static int id2131297246 = 2131297246;

  public static int id2131297247 = 2131297247;

  public static int id2131297248 = 2131297248;

  public static int id2131297249 = 2131297249;

  public static int id2131297250 = 2131297250;

  public static int id2131297251 = 2131297251;

  public static int id2131297253 = 2131297253;

  public static int id2131297254 = 2131297254;

  public static int id2131297255 = 2131297255;

  public static int id2131297256 = 2131297256;

  public static int id2131297258 = 2131297258;

  public static int id2131297259 = 2131297259;

  public static int id2131297260 = 2131297260;

  public static int id2131297261 = 2131297261;

  public static int id2131297266 = 2131297266;

  public static int id2131297273 = 2131297273;

  public static int id2131297285 = 2131297285;

  public static int id2131297286 = 2131297286;

  public static int id2131297287 = 2131297287;

  public static int id2131297288 = 2131297288;

  public static int id2131297289 = 2131297289;

  public static int id2131297290 = 2131297290;

  public static int id2131297291 = 2131297291;

  public static int id2131297292 = 2131297292;

  public static int id2131297293 = 2131297293;

  public static int id2131297294 = 2131297294;

  public static int id2131297295 = 2131297295;

  public static int id2131297296 = 2131297296;

  public static int id2131297297 = 2131297297;

  public static int id2131297298 = 2131297298;

  public static int id2131297299 = 2131297299;

  public static int id2131297300 = 2131297300;

  public static int id2131297305 = 2131297305;

  public static int id2131297306 = 2131297306;

  public static int id2131297314 = 2131297314;

  public static int id2131297316 = 2131297316;

  public static int id2131297317 = 2131297317;

  public static int id2131297318 = 2131297318;

  public static int id2131297332 = 2131297332;

  public static int id2131297333 = 2131297333;

  /**
   * Eighteen values, 2131297334 through 2131297351, are skipped before this field.
   */
  public static int id2131297352 = 2131297352;

  public static int id2131297355 = 2131297355;

  public static int id2131297356 = 2131297356;

  public static int id2131297357 = 2131297357;

  public static int id2131297358 = 2131297358;

  public static int id2131297359 = 2131297359;

  public static int id2131297360 = 2131297360;

  public static int id2131297361 = 2131297361;

  public static int id2131297362 = 2131297362;

  public static int id2131297363 = 2131297363;

  public static int id2131297365 = 2131297365;

  public static int id2131297366 = 2131297366;

  public static int id2131297367 = 2131297367;

  public static int id2131297368 = 2131297368;

  public static int id2131297371 = 2131297371;

  public static int id2131297379 = 2131297379;

  public static int id2131297394 = 2131297394;

  public static int id2131297395 = 2131297395;

  public static int id2131297396 = 2131297396;

  public static int id2131297404 = 2131297404;

  public static int id2131297412 = 2131297412;

  public static int id2131297416 = 2131297416;

  public static int id2131297423 = 2131297423;

  public static int id2131297433 = 2131297433;

  public static int id2131297434 = 2131297434;

  public static int id2131297438 = 2131297438;

  public static int id2131297439 = 2131297439;

  public static int id2131297441 = 2131297441;

  public static int id2131297442 = 2131297442;

  public static int id2131297451 = 2131297451;

  public static int id2131297452 = 2131297452;

  public static int id2131297453 = 2131297453;

  public static int id2131297454 = 2131297454;

  public static int id2131297455 = 2131297455;

  public static int id2131297456 = 2131297456;

  public static int id2131297457 = 2131297457;

  public static int id2131297458 = 2131297458;

  public static int id2131297460 = 2131297460;

  public static int id2131297461 = 2131297461;

  public static int id2131297463 = 2131297463;

  public static int id2131297464 = 2131297464;

  public static int id2131297466 = 2131297466;

  public static int id2131297467 = 2131297467;

  public static int id2131297468 = 2131297468;

  public static int id2131297470 = 2131297470;

  public static int id2131297471 = 2131297471;

  public static int id2131297473 = 2131297473;

  public static int id2131297474 = 2131297474;

  public static int id2131297479 = 2131297479;

  public static int id2131297480 = 2131297480;

  public static int id2131297483 = 2131297483;

  public static int id2131297484 = 2131297484;

  public static int id2131297485 = 2131297485;

  public static int id2131297486 = 2131297486;

  public static int id2131297487 = 2131297487;

  public static int id2131297488 = 2131297488;

  public static int id2131297489 = 2131297489;

  public static int id2131297490 = 2131297490;

  public static int id2131297491 = 2131297491;

  public static int id2131297492 = 2131297492;

  public static int id2131297493 = 2131297493;

  public static int id2131297495 = 2131297495;

  public static int id2131297496 = 2131297496;

  public static int id2131297497 = 2131297497;

  public static int id2131297499 = 2131297499;

  public static int id2131297500 = 2131297500;

  public static int id2131297503 = 2131297503;

  public static int id2131297504 = 2131297504;

  public static int id2131297505 = 2131297505;

  public static int id2131297506 = 2131297506;

  public static int id2131297507 = 2131297507;

  public static int id2131297508 = 2131297508;

  public static int id2131297509 = 2131297509;

  public static int id2131297512 = 2131297512;

  public static int id2131297515 = 2131297515;

  public static int id2131297519 = 2131297519;

  public static int id2131297521 = 2131297521;

  public static int id2131297530 = 2131297530;

  public static int id2131297532 = 2131297532;

  public static int id2131297539 = 2131297539;

  /**
   * This is the last literal field. The fields after it come from R.id, and nothing in the class
   * checks a literal here against them, so equal ints would select the same view.
   */
  public static int id2131297545 = 2131297545;
    /**
     * Each final field from here on copies one R.id entry at class initialization. action_bar
     * reads R.id.action_bar, a different entry from actionBar further down, which reads title_bar.
     */
    public static final int action_bar = R.id.action_bar;
    public static final int banner_layout = R.id.banner_layout;
    /**
     * bottom_bar reads R.id.bottom_bar, while bottomBar further down reads freestyle_bottom_bar,
     * so the two names differ only in case and underscores but select different views.
     */
    public static final int bottom_bar = R.id.bottom_bar;
    /**
     * btn_back and btnBack (in the draw tool group) both read R.id.btn_back, so a view id compared
     * against either one gives the same result. drawBack and back read other entries.
     */
    public static final int btn_back = R.id.btn_back;
    public static final int btn_fullscreen = R.id.btn_fullscreen;
    /**
     * btn_save, saveButton, drawSave and save read four different entries (btn_save, saveButton,
     * draw_save and freestyle_save), so they are not interchangeable.
     */
    public static final int btn_save = R.id.btn_save;
    /**
     * idBottomContainer and idOverlayContainer keep the id prefix of their R.id entries, as do the
     * other id-prefixed fields in this class.
     */
    public static final int idBottomContainer = R.id.idBottomContainer;
    public static final int idOverlayContainer = R.id.idOverlayContainer;
    public static final int imagePreview = R.id.imagePreview;
    /**
     * navigation_layout and navigationLayout both read R.id.navigation_layout.
     * navigation_layout_manual, navigation_layout_area and navigation_bar are separate entries.
     */
    public static final int navigation_layout = R.id.navigation_layout;
    public static final int stitch_preview = R.id.stitch_preview;
    public static final int stitch_view = R.id.stitch_view;
    public static final int multi_fit_view = R.id.multi_fit_view;
    public static final int loading_view = R.id.loading_view;
    public static final int multi_fit_recycler = R.id.multi_fit_recycler;
    public static final int multi_fit_processing = R.id.multi_fit_processing;
    public static final int translucentBarLayout = R.id.translucentBarLayout;
    public static final int add_local_font = R.id.add_local_font;
    /**
     * btnCancel reads R.id.btn_cancel, while cancelButton further down reads R.id.cancelButton.
     * The names differ only in word order, but they point at different entries.
     */
    public static final int btnCancel = R.id.btn_cancel;
    /**
     * btnOk reads btn_ok. The confirm fields btnConfirm, idConfirm and confirmButton read three
     * other entries.
     */
    public static final int btnOk = R.id.btn_ok;
    public static final int btnExit = R.id.btn_exit;
    public static final int btn_download = R.id.btn_download;
    /**
     * colorButton reads color_button. viewColorButton, btn_color, colorNullButton,
     * colorPickerButton and colorGradientButton are all separate entries.
     */
    public static final int colorButton = R.id.color_button;
    public static final int download_progress_view = R.id.download_progress_view;
    public static final int iv_layout = R.id.iv_layout;
    public static final int iv_preview = R.id.iv_preview;
    public static final int iv_shape = R.id.iv_shape;
    public static final int layout_side_bar = R.id.layout_side_bar;
    /**
     * progress_bar, progress_view, download_progress_view and viewDownloadProgress read four
     * separate entries.
     */
    public static final int progress_bar = R.id.progress_bar;
    public static final int progress_view = R.id.progress_view;
    /**
     * recyclerView reads R.id.recycler_view, the same entry as recycler_view on the next line, so
     * the two always hold the same int.
     */
    public static final int recyclerView = R.id.recycler_view;
    /**
     * This has the same value as recyclerView above. Changing the entry name in R means editing
     * both lines, because each reads R on its own.
     */
    public static final int recycler_view = R.id.recycler_view;
    public static final int root_view = R.id.root_view;
    public static final int rv_layout = R.id.rv_layout;
    /**
     * tab_layout reads R.id.tab_layout, while tabLayout further down reads R.id.tabLayout, a
     * different entry despite the matching words.
     */
    public static final int tab_layout = R.id.tab_layout;
    /**
     * tab_title, tabTitle, tv_tab_title and title read four separate entries, so a view found
     * under one is not found under the others.
     */
    public static final int tab_title = R.id.tab_title;
    public static final int toolbar = R.id.toolbar;
    /**
     * tvMessage reads tv_message, keeping the tv prefix as it stands.
     */
    public static final int tvMessage = R.id.tv_message;
    public static final int tv_group_name = R.id.tv_group_name;
    public static final int tv_number = R.id.tv_number;
    public static final int tv_progress = R.id.tv_progress;
    /**
     * tv_title and tvTitle (in the fit tool group) both read R.id.tv_title and always compare
     * equal.
     */
    public static final int tv_title = R.id.tv_title;
    /**
     * view_pager reads R.id.view_pager, while viewPager reads R.id.viewPager, so these two are
     * different entries.
     */
    public static final int view_pager = R.id.view_pager;
    /**
     * new_tag and the four group_ fields read their own entries. group_opacity and
     * group_manual_title are separate from them.
     */
    public static final int new_tag = R.id.new_tag;
    public static final int group_preview = R.id.group_preview;
    public static final int group_name = R.id.group_name;
    public static final int group_size = R.id.group_size;
    public static final int group_download = R.id.group_download;

    /** Named ids of the photo picker and PhotoUtils.bindItem, pointing at the app R. */
    public static int idPreviewLayout = R.id.idPreviewLayout;
    /**
     * From idPreviewLayout above through idDraftThird, the fields are not final. Each takes its
     * R.id value once at class initialization, and any later assignment changes what every reader
     * of that field sees.
     */
    public static int idPreviewBack = R.id.idPreviewBack;
    public static int idPreviewTitle = R.id.idPreviewTitle;
    public static int idPreviewAdd = R.id.idPreviewAdd;
    public static int idPreviewPager = R.id.idPreviewPager;
    /**
     * viewAlbumThumb, viewAlbumName and viewAlbumCount read entries of the same names. They are
     * not aliases of any other field here.
     */
    public static int viewAlbumThumb = R.id.viewAlbumThumb;
    public static int viewAlbumName = R.id.viewAlbumName;
    public static int viewAlbumCount = R.id.viewAlbumCount;
    public static int viewSelect = R.id.viewSelect;
    public static int itemIcon = R.id.itemIcon;
    public static int itemTitle = R.id.itemTitle;
    /**
     * idDraftFirst, idDraftSecond and idDraftThird read three separate entries. Nothing in the
     * code ties the ordinal in their names to their numeric values.
     */
    public static int idDraftFirst = R.id.idDraftFirst;
    public static int idDraftSecond = R.id.idDraftSecond;
    public static int idDraftThird = R.id.idDraftThird;
    // single-photo editor
    public static final int content_view = R.id.content_view;
    /**
     * content_view and frame_view are separate entries. frame_item_preview and
     * frame_pager_recycler, declared just after btn_shop, are two more.
     */
    public static final int frame_view = R.id.frame_view;
    public static final int btn_shop = R.id.btn_shop;
    public static final int frame_pager_recycler = R.id.frame_pager_recycler;
    public static final int frame_item_preview = R.id.frame_item_preview;
    // GL tools and cutout
    public static final int blur_view = R.id.blur_view;
    /**
     * btn_compare reads its own entry. It has no alias in this class.
     */
    public static final int btn_compare = R.id.btn_compare;
    public static final int btn_select_area = R.id.btn_select_area;
    public static final int layout_menu = R.id.layout_menu;
    /**
     * btn_reset, resetButton and btn_color_reset read three different entries, so a check against
     * one does not match the others.
     */
    public static final int btn_reset = R.id.btn_reset;
    public static final int blur_seek_bar = R.id.blur_seek_bar;
    public static final int tv_blur_size = R.id.tv_blur_size;
    public static final int layout_manual = R.id.layout_manual;
    public static final int size_seek_bar = R.id.size_seek_bar;
    public static final int tv_path_size = R.id.tv_path_size;
    public static final int navigation_layout_manual = R.id.navigation_layout_manual;
    /**
     * btn_close and btnClose (in the fit tool group) read R.id.btn_close. closeButton, menu_close,
     * bg_menu_close and draw_close are each separate entries.
     */
    public static final int btn_close = R.id.btn_close;
    /**
     * btn_undo and btnUndo read the same entry, as do btn_redo and btnRedo. drawUndo and drawRedo
     * read draw_undo and draw_redo instead.
     */
    public static final int btn_undo = R.id.btn_undo;
    public static final int btn_redo = R.id.btn_redo;
    public static final int group_manual_title = R.id.group_manual_title;
    public static final int navigation_layout_area = R.id.navigation_layout_area;
    public static final int iv_effect = R.id.iv_effect;
    public static final int tv_tab_title = R.id.tv_tab_title;
    /**
     * glView and gpuImage read separate entries. gpuImageContainer is a third.
     */
    public static final int glView = R.id.glView;
    /**
     * hdrSeekBar and hdrValue read entries with exactly these names. They are unrelated to the
     * snake_case seek bar fields.
     */
    public static final int hdrSeekBar = R.id.hdrSeekBar;
    public static final int hdrValue = R.id.hdrValue;
    public static final int resetButton = R.id.resetButton;
    public static final int closeButton = R.id.closeButton;
    public static final int saveButton = R.id.saveButton;
    /**
     * The filter fields tv_filter_name, layout_filter_seek_bar, filter_seek_bar, tv_filter_value
     * and rv_filter read five separate entries. layout_filter further down is a sixth.
     */
    public static final int tv_filter_name = R.id.tv_filter_name;
    public static final int layout_filter_seek_bar = R.id.layout_filter_seek_bar;
    public static final int filter_seek_bar = R.id.filter_seek_bar;
    public static final int tv_filter_value = R.id.tv_filter_value;
    public static final int rv_filter = R.id.rv_filter;
    public static final int btn_next = R.id.btn_next;
    /**
     * btn_save_sticker and layout_save_sticker_tips are separate from btn_sticker and
     * sticker_view.
     */
    public static final int btn_save_sticker = R.id.btn_save_sticker;
    public static final int layout_save_sticker_tips = R.id.layout_save_sticker_tips;
    public static final int alpha_frame_layout = R.id.alpha_frame_layout;
    public static final int btn_alpha_switch = R.id.btn_alpha_switch;
    public static final int btn_ai = R.id.btn_ai;
    public static final int cutout_view = R.id.cutout_view;
    public static final int cutout_shape_view = R.id.cutout_shape_view;
    public static final int btn_eraser = R.id.btn_eraser;
    public static final int btn_repair = R.id.btn_repair;
    public static final int layout_cutout = R.id.layout_cutout;
    public static final int layout_shape = R.id.layout_shape;
    public static final int rv_shape_type = R.id.rv_shape_type;
    public static final int rv_shape = R.id.rv_shape;
    /**
     * seek_bar_size and seekBarSize both read R.id.seek_bar_size. size_seek_bar and draw_size_seek
     * are different entries.
     */
    public static final int seek_bar_size = R.id.seek_bar_size;
    public static final int seek_bar_offset = R.id.seek_bar_offset;
    public static final int tv_size = R.id.tv_size;
    public static final int tv_offset_progress = R.id.tv_offset_progress;
    public static final int tv_size_progress = R.id.tv_size_progress;
    public static final int cutout_edit_layout = R.id.cutout_edit_layout;
    public static final int cutout_edit_preview = R.id.cutout_edit_preview;
    public static final int cutout_edit_bg_list = R.id.cutout_edit_bg_list;
    public static final int cutout_edit_back = R.id.cutout_edit_back;
    public static final int cutout_edit_ok = R.id.cutout_edit_ok;
    /**
     * noneImage, divider and shapeView read entries of the same names. iv_shape and
     * cutout_shape_view are other entries.
     */
    public static final int noneImage = R.id.noneImage;
    public static final int divider = R.id.divider;
    public static final int shapeView = R.id.shapeView;
    /**
     * title reads R.id.title, which is separate from tv_title, tab_title and title_bar.
     */
    public static final int title = R.id.title;
    /**
     * The pen fields idPenSizeIcon through idOpacityButton read entries with the id prefix.
     * idConfirm has no snake_case twin among the fields here.
     */
    public static final int idPenSizeIcon = R.id.idPenSizeIcon;
    public static final int idSizeText = R.id.idSizeText;
    public static final int idConfirm = R.id.idConfirm;
    public static final int idPenOpacityIcon = R.id.idPenOpacityIcon;
    public static final int idOpacityText = R.id.idOpacityText;
    public static final int idOpacityButton = R.id.idOpacityButton;
    public static final int gpuImage = R.id.gpuImage;
    public static final int gpuImageContainer = R.id.gpuImageContainer;
    public static final int applyButton = R.id.applyButton;
    public static final int cancelButton = R.id.cancelButton;
    public static final int touchView = R.id.touchView;
    /**
     * tabLayout and viewPager read the camelCase entries tabLayout and viewPager, not tab_layout
     * or view_pager.
     */
    public static final int tabLayout = R.id.tabLayout;
    public static final int viewPager = R.id.viewPager;
    public static final int tabTitle = R.id.tabTitle;
    /**
     * layout_seek_bar and layoutSeekBar share R.id.layout_seek_bar. That entry is separate from
     * seek_bar_layout, even though the two names use the same words.
     */
    public static final int layout_seek_bar = R.id.layout_seek_bar;
    public static final int layout_filter = R.id.layout_filter;
    /**
     * curve_view_stub and curve_view (a few lines down) read different entries, so a lookup by one
     * does not return the other.
     */
    public static final int curve_view_stub = R.id.curve_view_stub;
    public static final int rv_adjust = R.id.rv_adjust;
    public static final int iv_adjust_thumb = R.id.iv_adjust_thumb;
    public static final int tv_adjust_name = R.id.tv_adjust_name;
    public static final int tv_adjust_value = R.id.tv_adjust_value;
    public static final int curve_touch_layout = R.id.curve_touch_layout;
    /**
     * btn_w_adjust, btn_r_adjust, btn_g_adjust and btn_b_adjust read four separate entries. Use
     * the letters as they stand when matching them.
     */
    public static final int btn_w_adjust = R.id.btn_w_adjust;
    public static final int btn_r_adjust = R.id.btn_r_adjust;
    public static final int btn_g_adjust = R.id.btn_g_adjust;
    public static final int btn_b_adjust = R.id.btn_b_adjust;
    public static final int btn_curve_delete = R.id.btn_curve_delete;
    public static final int btn_color_reset = R.id.btn_color_reset;
    public static final int curve_view = R.id.curve_view;
    // poster (template) screens
    public static final int btn_add = R.id.btn_add;
    public static final int template_view_group = R.id.template_view_group;
    public static final int tv_filter_tip = R.id.tv_filter_tip;
    public static final int tv_type = R.id.tv_type;
    public static final int template_pager = R.id.template_pager;
    public static final int template_tabs = R.id.template_tabs;
    public static final int btn_category = R.id.btn_category;
    public static final int btn_filter = R.id.btn_filter;
    /**
     * contentLayout reads poster_content, so searching for content_layout finds nothing.
     * content_view is a different entry.
     */
    public static final int contentLayout = R.id.poster_content;
    public static final int posterView = R.id.poster_view;
    /**
     * confirmButton reads poster_confirm, which is distinct from btn_confirm (btnConfirm) and from
     * idConfirm.
     */
    public static final int confirmButton = R.id.poster_confirm;
    // the editor's draw tool
    public static final int btnBack = R.id.btn_back;
    /**
     * btnBack above, together with btnDone, btnUndo and btnRedo, repeats btn_back, btn_done,
     * btn_undo and btn_redo declared elsewhere. Each pair reads one entry and holds one int.
     */
    public static final int btnDone = R.id.btn_done;
    public static final int btnUndo = R.id.btn_undo;
    public static final int btnRedo = R.id.btn_redo;
    /**
     * drawView and draw_view both read R.id.draw_view and always compare equal.
     */
    public static final int drawView = R.id.draw_view;
    /**
     * penPreviewView and pen_preview both read R.id.pen_preview_view. draw_pen_preview is a
     * different entry.
     */
    public static final int penPreviewView = R.id.pen_preview_view;
    public static final int layoutSeekBar = R.id.layout_seek_bar;
    /**
     * groupOpacity and group_opacity share an entry. draw_opacity_group is separate.
     */
    public static final int groupOpacity = R.id.group_opacity;
    public static final int layoutMiddle = R.id.layout_middle;
    public static final int seekBarSize = R.id.seek_bar_size;
    /**
     * seekBarOpacity and seek_bar_opacity share R.id.seek_bar_opacity. draw_opacity_seek is a
     * different entry.
     */
    public static final int seekBarOpacity = R.id.seek_bar_opacity;
    /**
     * recycler_color has three names in this class: recyclerColor, colorRecyclerView and
     * recycler_color. draw_color_recycler reads its own entry.
     */
    public static final int recyclerColor = R.id.recycler_color;
    /**
     * recycler_bitmap is also reached as bitmapRecyclerView and recycler_bitmap.
     * draw_pattern_recycler is a separate entry.
     */
    public static final int recyclerBitmap = R.id.recycler_bitmap;
    /**
     * recyclerPen, penRecyclerView and recycler_pen all read R.id.recycler_pen. draw_pen_recycler
     * is separate.
     */
    public static final int recyclerPen = R.id.recycler_pen;
    /**
     * colorPickerView and color_picker_view share one entry. color_picker, layoutColorPicker and
     * colorPickerButton are separate entries.
     */
    public static final int colorPickerView = R.id.color_picker_view;
    // the editor's fit tool
    public static final int layout_title = R.id.layout_title;
    /**
     * layout_parent and layout_title read their own entries. They have no camelCase aliases here.
     */
    public static final int layout_parent = R.id.layout_parent;
    public static final int fit_view = R.id.fit_view;
    public static final int color_picker_view = R.id.color_picker_view;
    /**
     * fit_one_level, fit_two_level and fit_three_level read three separate entries. Nothing here
     * relates the ordinal in the names to their values.
     */
    public static final int fit_one_level = R.id.fit_one_level;
    public static final int fit_two_level = R.id.fit_two_level;
    public static final int fit_three_level = R.id.fit_three_level;
    /**
     * blurSeekBarLayout reads blur_seek_bar_layout, a different entry from blur_seek_bar.
     */
    public static final int blurSeekBarLayout = R.id.blur_seek_bar_layout;
    /**
     * seekBarLayout, seek_bar_layout and adjustSeekBarLayout all read R.id.seek_bar_layout, so
     * these three names always hold one value.
     */
    public static final int seekBarLayout = R.id.seek_bar_layout;
    /**
     * seekBarBorder and fitSeekBar read seek_bar_border and fit_seek_bar. Neither aliases another
     * field.
     */
    public static final int seekBarBorder = R.id.seek_bar_border;
    /**
     * The fit lists rvBg, rvRatio, rvBgColor, rvGradient, rvBgImage, rvMatte, rvPaletteColor and
     * rvBorderColor each read their own rv_ entry.
     */
    public static final int rvBg = R.id.rv_bg;
    public static final int rvRatio = R.id.rv_ratio;
    public static final int fitSeekBar = R.id.fit_seek_bar;
    /**
     * panelBackground reads panel_background. The panel_seek and panel_toggle fields further down
     * are other entries.
     */
    public static final int panelBackground = R.id.panel_background;
    public static final int btnClose = R.id.btn_close;
    /**
     * btnConfirm reads btn_confirm. It is not an alias of btnOk, idConfirm or confirmButton.
     */
    public static final int btnConfirm = R.id.btn_confirm;
    public static final int tvTitle = R.id.tv_title;
    public static final int rvBgColor = R.id.rv_bg_color;
    public static final int rvGradient = R.id.rv_gradient;
    public static final int rvBgImage = R.id.rv_bg_image;
    public static final int rvMatte = R.id.rv_matte;
    /**
     * layoutColorNull pairs with colorNullButton, and layoutColorPicker pairs with
     * colorPickerButton, each by its own entry.
     */
    public static final int layoutColorNull = R.id.layout_color_null;
    public static final int layoutColorPicker = R.id.layout_color_picker;
    public static final int colorNullButton = R.id.color_null_button;
    public static final int colorPickerButton = R.id.color_picker_button;
    public static final int rvPaletteColor = R.id.rv_palette_color;
    public static final int rvBorderColor = R.id.rv_border_color;
    /**
     * imageIcon and imageSelect read image_icon and image_select, which is the reverse of the
     * iv-style naming used elsewhere.
     */
    public static final int imageIcon = R.id.image_icon;
    public static final int imageSelect = R.id.image_select;
    /**
     * viewFrame through viewDownloadProgress keep the view_ prefix of their entries in camelCase.
     */
    public static final int viewFrame = R.id.view_frame;
    public static final int viewGroupIcon = R.id.view_group_icon;
    public static final int viewColorButton = R.id.view_color_button;
    public static final int viewGroupName = R.id.view_group_name;
    public static final int viewDownloadProgress = R.id.view_download_progress;
    public static final int colorGradientButton = R.id.color_gradient_button;
    // the ratio list and the custom ratio dialog
    public static final int ratioIcon = R.id.iv_ratio_icon;
    /**
     * ratioName reads tv_ratio_name, and ratioIcon above reads iv_ratio_icon, so the field names
     * drop the entry prefixes.
     */
    public static final int ratioName = R.id.tv_ratio_name;
    /**
     * etWidth and etHeight read et_width and et_height. tvCustomRatioTip reads
     * tv_custom_ratio_tip.
     */
    public static final int etWidth = R.id.et_width;
    public static final int etHeight = R.id.et_height;
    public static final int tvCustomRatioTip = R.id.tv_custom_ratio_tip;
    // the poster editor's draw menu
    public static final int btn_draw = R.id.btn_draw;
    /**
     * btn_draw, btn_sticker and btn_text are separate entries. btn_text_edit in the text panel is
     * another.
     */
    public static final int btn_sticker = R.id.btn_sticker;
    public static final int btn_text = R.id.btn_text;
    public static final int template_layer = R.id.template_layer;
    /**
     * drawTitleLayout reads draw_title_layout, which differs from draw_title_bar and from
     * title_bar.
     */
    public static final int drawTitleLayout = R.id.draw_title_layout;
    public static final int drawBack = R.id.draw_back;
    public static final int drawSave = R.id.draw_save;
    public static final int drawUndo = R.id.draw_undo;
    public static final int drawRedo = R.id.draw_redo;
    /**
     * colorRecyclerView, bitmapRecyclerView and penRecyclerView repeat the recycler_color,
     * recycler_bitmap and recycler_pen entries read by recyclerColor, recyclerBitmap and
     * recyclerPen above.
     */
    public static final int colorRecyclerView = R.id.recycler_color;
    public static final int bitmapRecyclerView = R.id.recycler_bitmap;
    public static final int penRecyclerView = R.id.recycler_pen;
    /**
     * ad_banner, banner_layout and bannerAdsView read three different entries.
     */
    public static final int ad_banner = R.id.ad_banner;
    public static final int btn_guide = R.id.btn_guide;
    /**
     * The collage fields collage_bg through collage_view read six separate entries, and none of
     * them has an alias.
     */
    public static final int collage_bg = R.id.collage_bg;
    public static final int collage_frame = R.id.collage_frame;
    public static final int collage_layout_panel = R.id.collage_layout_panel;
    public static final int collage_parent = R.id.collage_parent;
    public static final int collage_space = R.id.collage_space;
    public static final int collage_view = R.id.collage_view;
    public static final int color_picker = R.id.color_picker;
    /**
     * draw_view repeats the entry already read by drawView.
     */
    public static final int draw_view = R.id.draw_view;
    /**
     * edit_text, edit_text_cancel, edit_text_layout and edit_text_ok each have a camelCase twin
     * further down (editText, editTextCancel, editTextLayout, editTextOk) that reads the same
     * entry.
     */
    public static final int edit_text = R.id.edit_text;
    public static final int edit_text_cancel = R.id.edit_text_cancel;
    public static final int edit_text_layout = R.id.edit_text_layout;
    public static final int edit_text_ok = R.id.edit_text_ok;
    /**
     * fragment_container and fragmentContainer share an entry. secondFragmentContainer reads
     * second_fragment_container.
     */
    public static final int fragment_container = R.id.fragment_container;
    public static final int guide_line_view = R.id.guide_line_view;
    public static final int layout_recycler_view = R.id.layout_recycler_view;
    public static final int menu_close = R.id.menu_close;
    public static final int menu_extra_action = R.id.menu_extra_action;
    /**
     * navigation_bar and navigationBar both read R.id.navigation_bar.
     */
    public static final int navigation_bar = R.id.navigation_bar;
    public static final int panel_seek_bar = R.id.panel_seek_bar;
    public static final int panel_seek_value = R.id.panel_seek_value;
    public static final int panel_toggle_card = R.id.panel_toggle_card;
    public static final int panel_toggle_icon = R.id.panel_toggle_icon;
    public static final int panel_toggle_text = R.id.panel_toggle_text;
    public static final int sticker_view = R.id.sticker_view;
    public static final int seek_bar_layout = R.id.seek_bar_layout;
    /**
     * adjust_recycler_view and adjustRecyclerView read the same entry. rv_adjust is a different
     * one.
     */
    public static final int adjust_recycler_view = R.id.adjust_recycler_view;
    public static final int adjustRecyclerView = R.id.adjust_recycler_view;
    public static final int adjustSeekBarLayout = R.id.seek_bar_layout;
    /**
     * The bg_ fields read five separate entries. bg_menu_close is not an alias of menu_close or
     * btn_close.
     */
    public static final int bg_group_tab = R.id.bg_group_tab;
    public static final int bg_tab_layout = R.id.bg_tab_layout;
    public static final int bg_tab_text = R.id.bg_tab_text;
    public static final int bg_view_pager = R.id.bg_view_pager;
    public static final int bg_menu_close = R.id.bg_menu_close;
    /**
     * The draw_ fields from draw_close to draw_pen_recycler read their own entries. None of them
     * shares a value with the btn_, seek_bar or recycler_ fields of the draw tool group.
     */
    public static final int draw_close = R.id.draw_close;
    public static final int draw_apply = R.id.draw_apply;
    public static final int draw_pen_preview = R.id.draw_pen_preview;
    public static final int draw_seek_layout = R.id.draw_seek_layout;
    public static final int draw_opacity_group = R.id.draw_opacity_group;
    public static final int draw_middle_layout = R.id.draw_middle_layout;
    public static final int draw_size_seek = R.id.draw_size_seek;
    public static final int draw_opacity_seek = R.id.draw_opacity_seek;
    public static final int draw_color_recycler = R.id.draw_color_recycler;
    public static final int draw_pattern_recycler = R.id.draw_pattern_recycler;
    public static final int draw_pen_recycler = R.id.draw_pen_recycler;
    /**
     * sticker_view_pager and sticker_view read different entries. tab_image and function_layout
     * stand alone.
     */
    public static final int sticker_view_pager = R.id.sticker_view_pager;
    public static final int tab_image = R.id.tab_image;
    public static final int function_layout = R.id.function_layout;
    /**
     * rootLayout reads root_layout, a different entry from root_view.
     */
    public static final int rootLayout = R.id.root_layout;
    /**
     * actionBar reads R.id.title_bar, the same entry as title_bar below. It does not read
     * R.id.action_bar, which is what the field action_bar reads.
     */
    public static final int actionBar = R.id.title_bar;
    /**
     * back, save and shuffle read the freestyle_back, freestyle_save and freestyle_shuffle
     * entries, so these bare names do not alias btn_back or btn_save.
     */
    public static final int back = R.id.freestyle_back;
    public static final int save = R.id.freestyle_save;
    public static final int shuffle = R.id.freestyle_shuffle;
    public static final int bannerAdsView = R.id.banner_ads_view;
    /**
     * bottomBar reads freestyle_bottom_bar, not the bottom_bar entry.
     */
    public static final int bottomBar = R.id.freestyle_bottom_bar;
    public static final int navigationBar = R.id.navigation_bar;
    /**
     * navigationLayout repeats navigation_layout.
     */
    public static final int navigationLayout = R.id.navigation_layout;
    /**
     * Each freestyle_ view field reads its own entry. freestyleGuideLineView is separate from
     * guide_line_view.
     */
    public static final int freestyleSpaceView = R.id.freestyle_space_view;
    public static final int freestyleParentView = R.id.freestyle_parent_view;
    public static final int freestyleBgView = R.id.freestyle_bg_view;
    public static final int freestyleView = R.id.freestyle_view;
    public static final int freestyleFrameView = R.id.freestyle_frame_view;
    public static final int freestyleGuideLineView = R.id.freestyle_guide_line_view;
    /**
     * stickerView and sticker_view both read R.id.sticker_view.
     */
    public static final int stickerView = R.id.sticker_view;
    public static final int editTextLayout = R.id.edit_text_layout;
    public static final int editText = R.id.edit_text;
    public static final int editTextCancel = R.id.edit_text_cancel;
    public static final int editTextOk = R.id.edit_text_ok;
    public static final int fragmentContainer = R.id.fragment_container;
    public static final int secondFragmentContainer = R.id.second_fragment_container;
    /**
     * title_bar and actionBar hold the same value. draw_title_bar is separate.
     */
    public static final int title_bar = R.id.title_bar;
    public static final int draw_title_bar = R.id.draw_title_bar;
    /**
     * btn_done and btnDone both read R.id.btn_done.
     */
    public static final int btn_done = R.id.btn_done;
    /**
     * pen_preview reads R.id.pen_preview_view, so the field name is shorter than the entry name it
     * shares with penPreviewView.
     */
    public static final int pen_preview = R.id.pen_preview_view;
    public static final int group_opacity = R.id.group_opacity;
    public static final int layout_middle = R.id.layout_middle;
    public static final int seek_bar_opacity = R.id.seek_bar_opacity;
    /**
     * recycler_color, recycler_bitmap and recycler_pen are the third names for their entries,
     * after the recyclerX and XRecyclerView fields.
     */
    public static final int recycler_color = R.id.recycler_color;
    public static final int recycler_bitmap = R.id.recycler_bitmap;
    public static final int recycler_pen = R.id.recycler_pen;
    // the text panel (ui/sticker StickerTextMenuView, TextFontPagerItem)
    public static final int btn_text_edit = R.id.btn_text_edit;
    /**
     * btn_bubble, btn_font, btn_color and btn_style read four separate entries. btn_font is not
     * btnFontShop.
     */
    public static final int btn_bubble = R.id.btn_bubble;
    public static final int btn_font = R.id.btn_font;
    public static final int btn_color = R.id.btn_color;
    public static final int btn_style = R.id.btn_style;
    /**
     * text_view_pager is separate from view_pager, viewPager and sticker_view_pager.
     */
    public static final int text_view_pager = R.id.text_view_pager;
    public static final int btnFontShop = R.id.btn_font_shop;
    /**
     * viewTextConfigList and viewTextConfigThumb read text_config_list and text_config_thumb, so
     * the field names add a view prefix that the entries lack.
     */
    public static final int viewTextConfigList = R.id.text_config_list;
    public static final int viewTextConfigThumb = R.id.text_config_thumb;
    /**
     * viewFontList, viewFontFrame, viewFontIcon and viewFontText read font_list, font_frame,
     * font_icon and font_text in the same way.
     */
    public static final int viewFontList = R.id.font_list;
    public static final int viewFontFrame = R.id.font_frame;
    public static final int viewFontIcon = R.id.font_icon;
    public static final int viewFontText = R.id.font_text;
}
