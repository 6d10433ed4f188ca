/*
 * Holds a fixed table of named string constants and nothing else: no methods, no instance fields
 * and no logic that reads, checks or links the values. The names follow a grid of letter and
 * suffix. Each uppercase letter A to Z and each lowercase letter a to z has an unsuffixed base
 * constant, followed by numbered variants. The uppercase groups A to M and every lowercase group
 * run from _0 to _3. The uppercase groups N to Z stop at _2. Callers pick a value only by its
 * name, so the grid shape is the contract other code depends on.
 */
package com.calverex.smart;

/**
 * Every member is public static final and initialized from a string literal, so each one is a
 * compile-time constant under the Java language rules. The compiler copies these values into any
 * class that uses them, so editing a value here does not reach already-compiled callers until they
 * are recompiled too. Because they are constants, they can also serve as case labels in a switch
 * on a String. The class is final, so it cannot be subclassed to add or shadow entries.
 */
public final class ThingBaseEventIDLib {
    // Uppercase (大写的)
    public static final String EVENT_ID_A = "3188fddfce75dc5f8d25caa71ac5cd9f";
    /**
     * The numbered variants for a letter sit next to that letter's unsuffixed base constant. Only
     * the shared name prefix ties them together. The class holds no array, map or method that
     * groups them, and it does not derive one value from another. Changing or removing one
     * constant in a group leaves the others untouched.
     */
    public static final String EVENT_ID_A_0 = "0b5b240a0281a668c06c83ce397065ec";
    public static final String EVENT_ID_A_1 = "c0430632c2629824f8f6f5ed7db11287";
    public static final String EVENT_ID_A_2 = "28aa9dff69a7d1d9b6b1fd20f5edfad3";
    public static final String EVENT_ID_A_3 = "add1f5ad4f52c8169708d6e85286442c";

    /**
     * Each letter group is declared on its own and repeats the same shape as the A group. No value
     * is computed from a neighbour, so groups can be reordered in the source without changing any
     * value.
     */
    public static final String EVENT_ID_B = "a9de872a3abc1b8b325d93014dc5c3ad";
    public static final String EVENT_ID_B_0 = "754f64fa51f7a0f9c77ea9e7ac401c8b";
    public static final String EVENT_ID_B_1 = "95ea1e3d91c087ed372f8019289447b7";
    public static final String EVENT_ID_B_2 = "6b527cdb7c7eb18ef09eb440462e3246";
    public static final String EVENT_ID_B_3 = "2ebf1300956dbf45009bcaf9a4394c5b";

    public static final String EVENT_ID_C = "3d3afeb5377d0eb737f1bbb164f76ec4";
    public static final String EVENT_ID_C_0 = "4550082fbacb9409548d89b6951f8c03";
    public static final String EVENT_ID_C_1 = "2f77124af3b7b5a7f4295b61352dc005";
    public static final String EVENT_ID_C_2 = "07ec9bcaa508c585cdfb14a11970f61c";
    public static final String EVENT_ID_C_3 = "681e1d58a001e306511deeefa2896c89";

    public static final String EVENT_ID_D = "3e37eb7af82e97c76e89a22050650af1";
    public static final String EVENT_ID_D_0 = "8b2b755c1371405c2be398b8c155d70e";
    public static final String EVENT_ID_D_1 = "301a414324c7170052c396188fdccd6d";
    public static final String EVENT_ID_D_2 = "0c3523eee5df75e8655e1488ebccc3d9";
    public static final String EVENT_ID_D_3 = "671d049ed636a255af4ecf246f8707d4";

    public static final String EVENT_ID_E = "25a34577024c0354260420d454760c63";
    public static final String EVENT_ID_E_0 = "84dd2aead73558e6501eee6a32b6c5e1";
    public static final String EVENT_ID_E_1 = "c12048e3c9e74f809e2400e37313f9d3";
    public static final String EVENT_ID_E_2 = "598527ec4ff451f5b3b08cbd88594ced";
    public static final String EVENT_ID_E_3 = "4beabff7dd0b80058ae8982693745ae8";

    /**
     * Declaration order within the file has no effect on behaviour. Every initializer is a
     * constant literal, so no field depends on another field being initialized first.
     */
    public static final String EVENT_ID_F = "3dc882b1117ac292453db90538944c24";
    public static final String EVENT_ID_F_0 = "9fe7e732bfbcbf55280542915b6229da";
    public static final String EVENT_ID_F_1 = "eb9988834a16c4cc847f98121cdaa150";
    public static final String EVENT_ID_F_2 = "1f73ba81ec72a437fbfcc5afde958408";
    public static final String EVENT_ID_F_3 = "2e875152d4b4760d91a890b596f9854e";

    public static final String EVENT_ID_G = "f6c383d4a1d0664fe8aa36e9c15732e3";
    public static final String EVENT_ID_G_0 = "ee9948b5bb7465ef037b413f94756b1d";
    public static final String EVENT_ID_G_1 = "00502deb6c711028ff53c539d92cac2f";
    public static final String EVENT_ID_G_2 = "b346cecf0f8d7757abe40d9a907bb41e";
    public static final String EVENT_ID_G_3 = "dba0f31c33ef194b01e9dd8117506ef2";

    public static final String EVENT_ID_H = "22bf0c5652589c4d9bb293da1c3fa9de";
    public static final String EVENT_ID_H_0 = "543e371fa3b0acec628c61221ca05b42";
    public static final String EVENT_ID_H_1 = "aabeba33dc3bf3f3a2e7e698e837e819";
    public static final String EVENT_ID_H_2 = "9546270570e04727ca1f66f30f9f9a61";
    public static final String EVENT_ID_H_3 = "5949c98ec4beaf6c0966d417db78498f";

    public static final String EVENT_ID_I = "5411ae13d06cf645b227f9b7cb116cb1";
    public static final String EVENT_ID_I_0 = "06557251d53f38393bcc864527837ce6";
    public static final String EVENT_ID_I_1 = "55bac466bf71ba65710644b76c763c66";
    public static final String EVENT_ID_I_2 = "6d3c97da98767c06b65d501df9cc47d0";
    public static final String EVENT_ID_I_3 = "5f1988a6da0623e7dc0b28dffa9a34de";

    public static final String EVENT_ID_J = "efa837b09dbfdfd8f1cc57088b32c71e";
    public static final String EVENT_ID_J_0 = "21c9ac60457fc9dc995031b91a37e898";
    public static final String EVENT_ID_J_1 = "c29bb3a9fe300fcc9dee70068309a5c5";
    public static final String EVENT_ID_J_2 = "f7fd0a1cb4dcd0142eac2d98c6e6769e";
    public static final String EVENT_ID_J_3 = "111b495d18709814c3c2081392693826";

    public static final String EVENT_ID_K = "6ca83b5de2e3b6f38cde7f067de9f314";
    public static final String EVENT_ID_K_0 = "23a568c59376fe457ea928fb0b574ef2";
    public static final String EVENT_ID_K_1 = "3db2038c506d76b19634649836e0147c";
    public static final String EVENT_ID_K_2 = "4ec24f966479aaf184d34daa87d08e1d";
    public static final String EVENT_ID_K_3 = "ae8bb9c4c4cda243adc729628fbf80db";

    public static final String EVENT_ID_L = "763800377cfbd4fec48bc7538752010f";
    public static final String EVENT_ID_L_0 = "9940ca39689bc17c9bde34aeaa5c91b1";
    public static final String EVENT_ID_L_1 = "665e093a5c9544a07e2d21b33b504658";
    public static final String EVENT_ID_L_2 = "a4e10ff47b0e453321872eacc046db7b";
    public static final String EVENT_ID_L_3 = "dd4868fb4c365d1e80d2b3137acfd929";

    public static final String EVENT_ID_M = "6dfa046915ea3795c8b7c349e0ed380d";
    public static final String EVENT_ID_M_0 = "f4f2a110cb793fab83aa6a9ecb3ddbe3";
    public static final String EVENT_ID_M_1 = "330aa8e5a6db86d8014963406a5552bc";
    public static final String EVENT_ID_M_2 = "12f41f9e06993541ede019d997a06ccb";
    public static final String EVENT_ID_M_3 = "e5b13f8776e899efc301e7a9148e88fc";

    /**
     * From N onward the uppercase groups declare only _0, _1 and _2. Naming an N to Z constant
     * with a _3 suffix is a compile error, because no such field exists. The uppercase half is
     * therefore not symmetric with the lowercase half.
     */
    public static final String EVENT_ID_N = "edffd7f343789da1ff93a0e4277aacd8";
    public static final String EVENT_ID_N_0 = "4feb533cf615e0e081d0caece2611eae";
    public static final String EVENT_ID_N_1 = "08df1fa818836fac7d9f27ab6f50818f";
    public static final String EVENT_ID_N_2 = "a72e119648392d688a5900bb3899a55a";

    public static final String EVENT_ID_O = "41b7b6fc7ec6a6c4ea486f1e5af55e87";
    public static final String EVENT_ID_O_0 = "3992670eed87bf8e4dfc7ae1d4a3ceef";
    public static final String EVENT_ID_O_1 = "e588ee0703e2df9e9261349390248a62";
    public static final String EVENT_ID_O_2 = "841d0be6f5a992d67dd974dbd5ef9d86";

    public static final String EVENT_ID_P = "3cfa25e20fc51de6a614d2dca99441b6";
    public static final String EVENT_ID_P_0 = "def0f1b5f532dabcd10e6e3600ac93ef";
    public static final String EVENT_ID_P_1 = "f50e74ba44d201aa4099680b7fecb824";
    public static final String EVENT_ID_P_2 = "373f45c622ce782fe6894f7295a59536";

    public static final String EVENT_ID_Q = "3e001bec6c2c38a5f65d04a164af63d9";
    public static final String EVENT_ID_Q_0 = "4b58e2524e457b98e472729ff4c65f86";
    public static final String EVENT_ID_Q_1 = "a21cc5554e794a04d0dcd8ec54f469a5";
    public static final String EVENT_ID_Q_2 = "e00e80fc1f11a7c1b6fd0bca620f9969";

    /**
     * This group keeps the three-variant shape used for uppercase N to Z: one base constant plus
     * _0 to _2.
     */
    public static final String EVENT_ID_R = "2ec6bf7d398f63b1bab56d5746bf1549";
    public static final String EVENT_ID_R_0 = "00fb6ff4d33414d3e614ca5a813d3fbe";
    public static final String EVENT_ID_R_1 = "567a5a39550a619d0014fbc862d93f74";
    public static final String EVENT_ID_R_2 = "f7bb98798176096616c9dc4d6a885707";

    public static final String EVENT_ID_S = "3e9c21353d80a01330171d2c63fc1492";
    public static final String EVENT_ID_S_0 = "bd23ecc8a5f72de3c88eb6dfc15cc022";
    public static final String EVENT_ID_S_1 = "234cd330202851f8115d740f5df0423b";
    public static final String EVENT_ID_S_2 = "b6ca7511e75527cae04c93f447a3c917";

    public static final String EVENT_ID_T = "d077b17f40473eecb363881a6404faec";
    public static final String EVENT_ID_T_0 = "a5edb7fb59a6b10ff6959150ddf73388";
    public static final String EVENT_ID_T_1 = "7459a8c7154929a2c2b94352b0720fc6";
    public static final String EVENT_ID_T_2 = "987dd6ce69060e047a64217628641a64";

    public static final String EVENT_ID_U = "551194ee14a2c54185b0d579b5550d3c";
    public static final String EVENT_ID_U_0 = "01af234e28a893bef33d2ff8e2a60c37";
    public static final String EVENT_ID_U_1 = "f175d2950aaaf68d6223adf2b9566c84";
    public static final String EVENT_ID_U_2 = "d20a0d110ba8fdce40e7937e923b5afb";

    /**
     * The uppercase V group, like the others in the N to Z range, has no _3 entry.
     */
    public static final String EVENT_ID_V = "3ea258a845b3b71fcaf82834d5fa673e";
    public static final String EVENT_ID_V_0 = "fe20e9c93cfc73a9c14e0e3245924d47";
    public static final String EVENT_ID_V_1 = "3a8f49d5860fcb92b0d4e5bf4c3cb574";
    public static final String EVENT_ID_V_2 = "332d7b4b4f2338129fab273b564f8b30";

    public static final String EVENT_ID_W = "fe7bc51cf80a6e1e530d5164c4414d4d";
    public static final String EVENT_ID_W_0 = "5b4d42aad6c52fb01da95477eb5eefe1";
    public static final String EVENT_ID_W_1 = "356548b769d8bd84db756c21f007d664";
    public static final String EVENT_ID_W_2 = "74954b0032b4872c30bfeb0e38b5ca66";

    public static final String EVENT_ID_X = "fed5a4333d870a2f47474b10b369ae16";
    public static final String EVENT_ID_X_0 = "6f3307b1614db9d2ce7f610b5af60d7d";
    public static final String EVENT_ID_X_1 = "6d799b6606973b1acd5264993d0798c2";
    public static final String EVENT_ID_X_2 = "ac366c33a3ab8f1cb4e2975e714eb4be";

    public static final String EVENT_ID_Y = "ed91aca05b712658626d59e3dc67d94e";
    public static final String EVENT_ID_Y_0 = "169621c7b598485c8527d59ae0e6f323";
    public static final String EVENT_ID_Y_1 = "1fc061de36052ec54159cac5515d048e";
    public static final String EVENT_ID_Y_2 = "88a019e82ccb57193172de4416b42b65";

    /**
     * Z is the last uppercase group. The lowercase block below uses the LOWER_ prefix in its
     * constant names rather than lowercase identifiers. This keeps every field name in upper snake
     * case while still separating the two alphabets.
     */
    public static final String EVENT_ID_Z = "9bdc5e88ec8589fbe7fd49847ef5bc61";
    public static final String EVENT_ID_Z_0 = "7eb0eec9c6683e4937b5c9e010c2c0f0";
    public static final String EVENT_ID_Z_1 = "6a2ca35b0b6194486192c447c736da0a";
    public static final String EVENT_ID_Z_2 = "9aa24c04544a6f43e766d660f4d1462f";
    // Lowercase(小寫的)
    public static final String EVENT_ID_LOWER_A = "0c8f6addbe9678138904f12722c9a724";
    /**
     * Unlike uppercase N to Z, every lowercase group from a to z declares _0 through _3. For
     * example, EVENT_ID_LOWER_N_3 exists, while EVENT_ID_N_3 does not. A name valid for one case
     * cannot be assumed valid for the other by swapping the prefix.
     */
    public static final String EVENT_ID_LOWER_A_0 = "4f472f9159e7fb624bc1dc388fe0951f";
    public static final String EVENT_ID_LOWER_A_1 = "313feb9fdb407bcf03a28ce0e1e3765d";
    public static final String EVENT_ID_LOWER_A_2 = "47c48997e15d724cd87e58b6fc7c61fa";
    public static final String EVENT_ID_LOWER_A_3 = "3b38cefe01acd2fc21793bc48e0cdbe6";

    public static final String EVENT_ID_LOWER_B = "0b2cca8f89350ce0e83ae38c9a8eda54";
    public static final String EVENT_ID_LOWER_B_0 = "cc4032664377b259c653f4829b2f6fed";
    public static final String EVENT_ID_LOWER_B_1 = "44050ab24b8a7a804cffd77c546f9a52";
    public static final String EVENT_ID_LOWER_B_2 = "19431a2e5aca6854bb2af14164ffbdb6";
    public static final String EVENT_ID_LOWER_B_3 = "b93b87e2b75d48dcfbe35ee5c9c3c337";

    public static final String EVENT_ID_LOWER_C = "b8917fb0777177b67ac972681d2a765b";
    public static final String EVENT_ID_LOWER_C_0 = "e78a4faf171b259df493594930726196";
    public static final String EVENT_ID_LOWER_C_1 = "a3bb341d27dd08fe0230ba29bf6e05d9";
    public static final String EVENT_ID_LOWER_C_2 = "babd96e57202036b7c61824cae4f67fd";
    public static final String EVENT_ID_LOWER_C_3 = "09ab59808da00453664333dcf339af58";


    /**
     * Blank-line spacing between the lowercase groups varies, but it carries no meaning. Each
     * group is still just five independent constant declarations.
     */
    public static final String EVENT_ID_LOWER_D = "3d373a2d9fe7aeca7334c07fbccd17a3";
    public static final String EVENT_ID_LOWER_D_0 = "9003c9a83e200f7e66935de32932dc0d";
    public static final String EVENT_ID_LOWER_D_1 = "59854d971407f10ebe5b80fc945cc33f";
    public static final String EVENT_ID_LOWER_D_2 = "a9a7b296910d3016ef585e686f4958bc";
    public static final String EVENT_ID_LOWER_D_3 = "108e7a60fd32704e1a779f0bb45e1bd8";

    public static final String EVENT_ID_LOWER_E = "f22f53893cedc95aa34844b792f341ba";
    public static final String EVENT_ID_LOWER_E_0 = "47ba8a3bdfb2499c4fa142e5950a8508";
    public static final String EVENT_ID_LOWER_E_1 = "a5b0ac4086e5417d5d4b076d38bc66aa";
    public static final String EVENT_ID_LOWER_E_2 = "fcbaf7b92fb09927ffb6dde5e38ca94a";
    public static final String EVENT_ID_LOWER_E_3 = "9d5f159110e0ea301b722da60131db50";

    public static final String EVENT_ID_LOWER_F = "7ff33bbc8ec019708cdb437ea12f9292";
    public static final String EVENT_ID_LOWER_F_0 = "826e5bb2aacbecf1d92f909a21a004d5";
    public static final String EVENT_ID_LOWER_F_1 = "cd177132df40c87ad222257c46d86319";
    public static final String EVENT_ID_LOWER_F_2 = "aad1ebf131dd8b61a38db44b850d3802";
    public static final String EVENT_ID_LOWER_F_3 = "c7b81b77753f7e2e0e23fef61e98e59f";

    public static final String EVENT_ID_LOWER_G = "f1b6fe85ba9f18c6e58ac3ec4a80623f";
    public static final String EVENT_ID_LOWER_G_0 = "4bb9e790a680c141696a0549bb9d861a";
    public static final String EVENT_ID_LOWER_G_1 = "38252ce844725667a077854e92516c7b";
    public static final String EVENT_ID_LOWER_G_2 = "64ac5c91c70e088e8706fc4892a5631e";
    public static final String EVENT_ID_LOWER_G_3 = "c441fb3db887c6af9987e37386df85a1";

    public static final String EVENT_ID_LOWER_H = "015103896e0fee9bf42518e87ecf43f5";
    public static final String EVENT_ID_LOWER_H_0 = "8bb7e2cd71dbdbb4a088560809fc80d4";
    public static final String EVENT_ID_LOWER_H_1 = "e889097fab1e256a452aaaad16c118b0";
    public static final String EVENT_ID_LOWER_H_2 = "f50ef440dd30f6572006797cfc943457";
    public static final String EVENT_ID_LOWER_H_3 = "2e029caed1850138cee7405b0b4f93a2";


    public static final String EVENT_ID_LOWER_I = "bc78b0af622a504d8d1d7dc12bf84f0c";
    public static final String EVENT_ID_LOWER_I_0 = "e89abdfdce9b00c2723fae189007efa1";
    public static final String EVENT_ID_LOWER_I_1 = "537dc57e13433a622a598af6d66bfa76";
    public static final String EVENT_ID_LOWER_I_2 = "6f5484a86408e681e932511b52e5ba95";
    public static final String EVENT_ID_LOWER_I_3 = "2049fd302274a840f09cec6a6a78cbbf";

    public static final String EVENT_ID_LOWER_J = "35b243122241e8c0da9208a028c33f45";
    public static final String EVENT_ID_LOWER_J_0 = "fbf41e96584a52ec49d33f90ce04b327";
    public static final String EVENT_ID_LOWER_J_1 = "0d161de239fb7939c4d483c7f10fa2e3";
    public static final String EVENT_ID_LOWER_J_2 = "9e7d74c3fe6603225648cec2f58557ca";
    public static final String EVENT_ID_LOWER_J_3 = "3c7f616e1fa845fd90601444bfb46d29";


    /**
     * The lowercase k group repeats the five-name shape: an unsuffixed base plus variants _0 to
     * _3.
     */
    public static final String EVENT_ID_LOWER_K = "497b67dac0ca0b7b4190fc75e5798981";
    public static final String EVENT_ID_LOWER_K_0 = "3baa85362f56549e06c8f8d612615d32";
    public static final String EVENT_ID_LOWER_K_1 = "2e41799eedc1b691b3ed62f8f055d8a7";
    public static final String EVENT_ID_LOWER_K_2 = "915018875b525e6f0e196217d141d02e";
    public static final String EVENT_ID_LOWER_K_3 = "85c7f6cbd5507ec5475c41d86a64daeb";


    public static final String EVENT_ID_LOWER_L = "6373a341d61c14a618387a409549afa6";
    public static final String EVENT_ID_LOWER_L_0 = "09e561fae35fe4eff524f0c0e195be81";
    public static final String EVENT_ID_LOWER_L_1 = "c87000aad60bf94bf0ba9ca795dbbd42";
    public static final String EVENT_ID_LOWER_L_2 = "ba42e366119ea21ead249f315b961e08";
    public static final String EVENT_ID_LOWER_L_3 = "ee3cd99507a29742546d7c0746ab3de0";


    public static final String EVENT_ID_LOWER_M = "6f38b3c41c4702c6aa51db66520ad3c6";
    public static final String EVENT_ID_LOWER_M_0 = "36fe56169ff210f59a4875db5b0982a9";
    public static final String EVENT_ID_LOWER_M_1 = "eb391c4f9b870d1498f73db1a5cb974b";
    public static final String EVENT_ID_LOWER_M_2 = "c41c9fe770703fbbe189ca68bfb65d91";
    public static final String EVENT_ID_LOWER_M_3 = "48271d3af8d787c64a94bb6ca5952da6";


    public static final String EVENT_ID_LOWER_N = "4fe07b5de306e577c49baa22d9624e43";
    public static final String EVENT_ID_LOWER_N_0 = "880ea3559f40c660f3878311df34c8e3";
    public static final String EVENT_ID_LOWER_N_1 = "0026a67224c53345ff260fd7e55e9e77";
    public static final String EVENT_ID_LOWER_N_2 = "5f00220d62287a4414a6327f5015b8b5";
    public static final String EVENT_ID_LOWER_N_3 = "1a13fb3bbe3778b27074722410bf179c";


    public static final String EVENT_ID_LOWER_O = "f303423eeac96d97c40d7842dfbb622e";
    public static final String EVENT_ID_LOWER_O_0 = "5551e3dcd4a888d94e893ecf5dcd8427";
    public static final String EVENT_ID_LOWER_O_1 = "faaffdf0b5e06ea75346ecefa77ef9c6";
    public static final String EVENT_ID_LOWER_O_2 = "84dfdf81f799ddc9f67c52b886322d86";
    public static final String EVENT_ID_LOWER_O_3 = "19f5fbeb257b3d4e464ff7a8a75fc827";


    /**
     * Nothing here bounds or validates the values. Any caller that compares an incoming string
     * against these constants must use equals rather than reference comparison, because strings
     * built at run time are not interned.
     */
    public static final String EVENT_ID_LOWER_P = "7943c75166e7585d58e646911a1893f2";
    public static final String EVENT_ID_LOWER_P_0 = "c3d3719281e7e6fc8faba1c8b063bc0b";
    public static final String EVENT_ID_LOWER_P_1 = "8d21013366c701b0c5afbc73c3df9dc2";
    public static final String EVENT_ID_LOWER_P_2 = "f0496714a497a532985f375076806275";
    public static final String EVENT_ID_LOWER_P_3 = "3929ec701cad0860fa9bba25a08ac341";


    public static final String EVENT_ID_LOWER_Q = "bd57f37ad5551f3c1a729fd38ff5b9bc";
    public static final String EVENT_ID_LOWER_Q_0 = "1b1e927accad8b99f4a458c77a878d02";
    public static final String EVENT_ID_LOWER_Q_1 = "31b2a6ba9376e478b79481f89e00b182";
    public static final String EVENT_ID_LOWER_Q_2 = "a96b360fc30e533305f5e5e90a218476";
    public static final String EVENT_ID_LOWER_Q_3 = "8b4633269119ecbb7b1f4c873d97f08f";


    public static final String EVENT_ID_LOWER_R = "3c99d3ab3debaf41d896296b490d2a85";
    public static final String EVENT_ID_LOWER_R_0 = "e41bf683ad1903e75279cb72563fb30a";
    public static final String EVENT_ID_LOWER_R_1 = "5ac99421494b669a05943c468573334d";
    public static final String EVENT_ID_LOWER_R_2 = "06b261b59a72651eea56b25ad8750a96";
    public static final String EVENT_ID_LOWER_R_3 = "2990996ee50295aa99751b4930c02a52";


    public static final String EVENT_ID_LOWER_S = "db321a2ba598ffa10d2f209eb2fc54a4";
    public static final String EVENT_ID_LOWER_S_0 = "d6496aabe7abc73e05be54c18c3f5f93";
    public static final String EVENT_ID_LOWER_S_1 = "f5ed56485d4d35b9acca59955fd62272";
    public static final String EVENT_ID_LOWER_S_2 = "59380e480d54a067e1a164ea90f45d37";
    public static final String EVENT_ID_LOWER_S_3 = "df3cdd01a8bfa7e7baefa18709341838";


    /**
     * The lowercase t group keeps the same five constants as every other lowercase group, with no
     * gaps in the suffix numbering.
     */
    public static final String EVENT_ID_LOWER_T = "07a9db555c9ec73d3839b5b6ad976c77";
    public static final String EVENT_ID_LOWER_T_0 = "96893cce39b38260a710263d57bb919e";
    public static final String EVENT_ID_LOWER_T_1 = "c797b14d96c1fde6aa2bed36c6289878";
    public static final String EVENT_ID_LOWER_T_2 = "9744b4166bb1ad41ee749b7114fadf77";
    public static final String EVENT_ID_LOWER_T_3 = "13d0c9520fc19d6bbe12bb94c38f8413";


    public static final String EVENT_ID_LOWER_U = "facd282afba47b1ba81f15549d4b0d86";
    public static final String EVENT_ID_LOWER_U_0 = "d0f86894c00b0f260930fd5f9097c53a";
    public static final String EVENT_ID_LOWER_U_1 = "87738d3010ded155274f5b70f4e777f1";
    public static final String EVENT_ID_LOWER_U_2 = "2b08bb95eb68f05bdf6792193a5427d1";
    public static final String EVENT_ID_LOWER_U_3 = "fa4ea2c10adf325cdacbf1a5ddd430b4";


    public static final String EVENT_ID_LOWER_V = "87076e150d7ae50adbf2e47e4fb1efb8";
    public static final String EVENT_ID_LOWER_V_0 = "c28a9e21d5bb2bfc07d2303c44deca0f";
    public static final String EVENT_ID_LOWER_V_1 = "2773c0793a4d07d7391ad2c2a9539a14";
    public static final String EVENT_ID_LOWER_V_2 = "8c25df4eeb3707ad05b2bdaf8874b825";
    public static final String EVENT_ID_LOWER_V_3 = "ad96d3e937e371ff78ec470dbd75b55d";


    public static final String EVENT_ID_LOWER_W = "e6b5236772babeeddbe2f95e5b760eae";
    public static final String EVENT_ID_LOWER_W_0 = "d71770692f2c00ce6d5a2acef849f2c2";
    public static final String EVENT_ID_LOWER_W_1 = "1141b766d9bbd33c5e68f6379c6ea962";
    public static final String EVENT_ID_LOWER_W_2 = "07a084b631d97b0740ec4cbbf0cf1802";
    public static final String EVENT_ID_LOWER_W_3 = "f2c0fdd6662872f4531f1bd644fa91e3";


    /**
     * The suffix numbers are part of each field name only. No field holds a count of variants per
     * letter, so code that needs to know how many exist must rely on the fixed pattern described
     * for each half.
     */
    public static final String EVENT_ID_LOWER_X = "5f41264617d4e0abbe955c91be405b15";
    public static final String EVENT_ID_LOWER_X_0 = "24d53654b38e82f6dfe033d37e921c95";
    public static final String EVENT_ID_LOWER_X_1 = "15e7d4b13ddda6bee698c8d1c1d7cc18";
    public static final String EVENT_ID_LOWER_X_2 = "cfb53c6caa6a6c487d3f28e0eceb4490";
    public static final String EVENT_ID_LOWER_X_3 = "e40de1a3792962f9faa65b5c9a46ac04";


    public static final String EVENT_ID_LOWER_Y = "bf1e513e3e2123b144d0a70096092e03";
    public static final String EVENT_ID_LOWER_Y_0 = "ca84eabc8441b2fbaeaccfc5e88050e4";
    public static final String EVENT_ID_LOWER_Y_1 = "f8277f0eef6e22e16c5dc924bdb52707";
    public static final String EVENT_ID_LOWER_Y_2 = "3f0526ce90103cfe81dff4d0f14152dd";
    public static final String EVENT_ID_LOWER_Y_3 = "6fac007bf31d46903a1fb25e89c98ca0";


    /**
     * Z is the last lowercase group, and its _3 constant is the final field in the class. Adding a
     * new letter or suffix means declaring new constants by hand. No table or loop here would pick
     * them up on its own.
     */
    public static final String EVENT_ID_LOWER_Z = "affdca716d8518f40e13874189dc5a4b";
    public static final String EVENT_ID_LOWER_Z_0 = "1900b56546855dd7ead7be2cb174df53";
    public static final String EVENT_ID_LOWER_Z_1 = "1dfcbe8e61a15a45da513c5e944d0183";
    public static final String EVENT_ID_LOWER_Z_2 = "0e9fecbdac80ea63947b27a42b075c6d";
    public static final String EVENT_ID_LOWER_Z_3 = "914cf3d89a090ceb2b66dc0fd8deaea3";



}
