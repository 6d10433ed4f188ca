/*
 * Holds a fixed table of string identifiers reached by field name, with no methods and no mutable
 * state. Every field is a public static final String set from a literal, so each is a compile-time
 * constant that other classes read directly by name; there is no lookup, registration or call
 * order involved. The names follow a letter scheme: each uppercase letter A through Z has a plain
 * field and a "0" field, the lowercase series does the same, and a few lowercase letters add a "1"
 * field.
 */
package com.calverex.smart;

/**
 * Declared final so it cannot be subclassed; all members are static, so callers refer to the
 * fields through the class name rather than an instance.
 */
public final class BusinessEventIDLib {
    /**
     * Because this is a constant expression, javac copies the literal into each class that reads
     * it. Editing the value here takes effect in those classes only once they are recompiled too,
     * and the same holds for every field below.
     */
    public static final  String eventIdA0 = "4B4oY13VplwkBRosMNYUP";
    public final static  String eventIdA = "4HYKsqkTxwoN67LDhQ8HA";
    public final static  String eventIdB = "4vnAlXS6ybi0EbcyaZPpv";
    public final static  String eventIdB0 = "48Q0dcOvjmHKXZLizsqcY";
    public final static  String eventIdC = "4qG8AZgOMJnz8ZSTiG2gy";
    public final static  String eventIdC0 = "428GW0VwesvXd2VIf0BAv";
    public final static  String eventIdD = "4shptq6j4hRQUPxnAOCtN";
    public final static  String eventIdD0 = "4hgX5gsToswUVkUaHRfWs";
    public final static  String eventIdE = "44UYyv8gkF1fucKKILnRH";
    public final static  String eventIdE0 = "43zQ6Z5ko64Ba47eCFsrf";
    public final static  String eventIdF = "4iqph8juBnktbcrZyf700";
    public final static  String eventIdF0 = "4txHyLsvjGMFKAv92lgQC";
    /**
     * Values are treated as opaque strings: nothing in this class parses them, checks their
     * format, or ensures that two fields hold different values.
     */
    public final static  String eventIdG = "1oyWF60iNyypF48gTkVsX";
    public final static  String eventIdG0 = "42t4UfIKmitcAZMEKpuRQ";
    public final static  String eventIdH = "416pPJhprhsDWDUFfP0ww";
    public final static  String eventIdH0 = "4MZhFBLuaGyQcpnWFBSwP";
    public final static  String eventIdI = "4qia7geco4aBF2bwQAxqk";
    public final static  String eventIdI0 = "4NO8ufDvZKwToThingY2AogA";
    public final static  String eventIdJ = "48TTds49tekSefUI0w1Qs";
    public final static  String eventIdJ0 = "4rOyhkMP5rJkl9SgraBRw";
    public final static  String eventIdK = "485wVRAvTLz990pCz7muN";
    public final static  String eventIdK0 = "4f3nbUVR1c9H3ofCcpRen";
    public final static  String eventIdL = "4y47B3cshnHDsi9H4QizO";
    public final static  String eventIdL0 = "4YxsLvpijz4jH03KzlWfg";
    public final static  String eventIdM = "1aZUOeraMhZ8DGSfiaBDn";
    public final static  String eventIdM0 = "473ajM1zSfIb4SynsxVOv";
    public final static  String eventIdN = "4GqHT7mrCK96ESIJIlnNC";
    /**
     * Being public, these constants can be read from any package. Being compile-time String
     * constants, they can also serve as case labels in a switch on a String.
     */
    public final static  String eventIdN0 = "4u8FFj1aelqnwLIfBsDts";
    public final static  String eventIdO = "4nbp0OvJm5Kw4ASJqJNbz";
    public final static  String eventIdO0 = "41edqSThSxiNGInOJr2Rg";
    public final static  String eventIdP = "4E7V56IHaUkqfDRN1KhPi";
    public final static  String eventIdP0 = "4JCV9KIyRh5GDTnfazwPP";
    public final static  String eventIdQ = "4gpU9LnXOj3MMqmr0HjxB";
    public final static  String eventIdQ0 = "4CaLmZEldK93aOKPRq9YV";
    public final static  String eventIdR = "4ixveYISlZGSSa3k4gl8A";
    public final static  String eventIdR0 = "4rq8QbbcR31aS27nxmkc3";
    /**
     * S0 is declared ahead of S here, unlike the other pairs. Declaration order has no effect on
     * static final constants initialized from literals, so reordering or regrouping these lines
     * changes nothing for callers.
     */
    public final static  String eventIdS0 = "4fnu2ayJFRu9fjtUQ3R5j";
    public final static  String eventIdS = "4jc8bEMTBPw5Zdla6kb7A";
    public final static  String eventIdT = "4gMhBmVzT0FpG479PJvTR";
    public final static  String eventIdT0 = "4r9R9pVxNM9AkwTIIPvxV";
    public final static  String eventIdU = "4uYqZpOuB0ziTv8Q9hZaG";
    public final static  String eventIdU0 = "4sMshuPBw0LCqggndRDTo";
    public final static  String eventIdV = "4ZfA7tK7qMjLy0m5aE8fY";
    public final static  String eventIdV0 = "4E4qq5oF9Xtm4RS51VbIn";
    public final static  String eventIdW = "40mTBLAujFV0yh61pShvg";
    public final static  String eventIdW0 = "4hmnKiS7Gkz0RpB9AIpfu";
    public final static  String eventIdX = "46v1bEhfVLjrv155l08bD";
    public final static  String eventIdX0 = "4p2Dftn7A3FS9rgAcFgsc";
    public final static  String eventIdY = "49Ysl1Xf1ZDaRgycj7C38";
    public final static  String eventIdY0 = "4nkLHIXlRlUwpXPzZ8euM";
    public final static  String eventIdZ = "4dE5EKaIZlxiUDzhSnryl";
    public final static  String eventIdZ0 = "44roGFQqs6YEKgldNr01u";
    /**
     * From here on the "Lower" prefix marks the lowercase-letter series. It keeps these names
     * distinct from the uppercase set by spelling rather than by letter case alone.
     */
    public final static  String eventIdLowerA = "4WQvFqXV9h2bfLAaxy6UK";
    public final static  String eventIdLowerA0 = "4A2U4ymHncOgG3fCxLTNN";
    /**
     * Only a, b and c carry a third "1" variant; the rest of the lowercase series stops at the "0"
     * form, so a reference such as eventIdLowerD1 would not compile.
     */
    public final static  String eventIdLowerA1 = "4vQ8lHZgJStCcgdLeDaO2";
    public final static  String eventIdLowerB = "49jzyd5q6gNluU4TMNWfZ";
    public final static  String eventIdLowerB0 = "4tsDNeVZ7lGTJU4J9j8rU";
    public final static  String eventIdLowerB1 = "4TJGW9Cbq4CEQfEsUNi1M";
    public final static  String eventIdLowerC = "40AcdtBQlxFOM6wJpT1u7";
    public final static  String eventIdLowerC0 = "45JQaYU93B1DdciCMDbMg";
    public final static  String eventIdLowerC1 = "4UpsKDKPIjNZlnoqVNSGx";
    public final static  String eventIdLowerD = "43GL3P4fhAgjKrYjqM3Nz";
    public final static  String eventIdLowerD0 = "4yEto3s8j3KNE65tp1nJF";
    public final static  String eventIdLowerE = "4ovkyonGokhLGe4OWY8zg";
    public final static  String eventIdLowerE0 = "4ogkeFZHi5Nrhf1vPQwZR";
    public final static  String eventIdLowerF = "4cIwfe6deeVcNzNdqL1SV";
    public final static  String eventIdLowerF0 = "4AsKmiz6AxOqF4JNVYTqW";
    public final static  String eventIdLowerG = "4iaqCi29r7orQ4GCrnENN";
    public final static  String eventIdLowerG0 = "4RnpMkYs96bF83UeBrifT";
    public final static  String eventIdLowerH = "44NhlNmZYtiAkePW4MFus";
    public final static  String eventIdLowerH0 = "4Uqc9amHXr3WllMNvFlOX";
    public final static  String eventIdLowerI = "4lPNGV7FJd0TytMWAIlYq";
    public final static  String eventIdLowerI0 = "4se0csIYqDvL1DxvgL3VI";
    public final static  String eventIdLowerJ = "4Hvstmb44rDapaK1nprXT";
    public final static  String eventIdLowerJ0 = "42QSz8eYDiJoQavgHOwjD";
    public final static  String eventIdLowerK = "4VzodLLDpFRLVXFuMflAJ";
    public final static  String eventIdLowerK0 = "4lv1hVttYrkNwo0xiaFOK";
    public final static  String eventIdLowerL = "48JH5WFm04GRTCYoGXgna";
    public final static  String eventIdLowerL0 = "4dKK12y8znX9q3jCvwFoT";
    public final static  String eventIdLowerM = "4KsDmEnVaGVbQVgG2PLgR";
    public final static  String eventIdLowerM0 = "4XXQzOcNSvcNSiyGIV49b";
    public final static  String eventIdLowerN = "4OvyEdiLK9KUNq1AQiHZM";
    public final static  String eventIdLowerN0 = "4jqvdOq4Eqj6blCQBhEa6";
    public final static  String eventIdLowerO = "4ZQYrYdB3lxXsCuPYWpyg";
    public final static  String eventIdLowerO0 = "4iwhgfLMZoYnjqczbMoCZ";
    public final static  String eventIdLowerP = "12CcnbbvnPSaJjkkhgLba";
    public final static  String eventIdLowerP0 = "4wWsQvb9r9pUBE9E8JqIG";
    public final static  String eventIdLowerQ = "19u83Z9wofCEb6uY6U5t1";
    public final static  String eventIdLowerQ0 = "4Kutb5ugXFIoXe4USYgZO";
    public final static  String eventIdLowerR = "1C43sxxcL6BFZIFzEgkKB";
    public final static  String eventIdLowerR0 = "4eKNM64Ea9vOlT2D6GagL";
    public final static  String eventIdLowerS = "4viGcfurQfOgScaFDGMuu";
    public final static  String eventIdLowerS0 = "4xwKXh00EpR2YJTBpPyRR";
    public final static  String eventIdLowerT = "4cKGxVYbedZUV3xXheqwH";
    public final static  String eventIdLowerT0 = "4zfFVQu24K1CxKOJLTDBl";
    public final static  String eventIdLowerU = "4nakeXvc5pFTzshtA8oZ9";
    public final static  String eventIdLowerU0 = "4BLsLTOqS52dfV04KBOva";
    public final static  String eventIdLowerV = "4euf1BMV41t0jzBaj0gzG";
    public final static  String eventIdLowerV0 = "4IcQ6sVFL2HnMqYlVPMHo";
    public final static  String eventIdLowerW = "435854rHfAbT7FFpq54ut";
    public final static  String eventIdLowerW0 = "4GJIWBWQiQNzDIhEIamlx";
    public final static  String eventIdLowerX = "4YVd9Mrbh59u17dctFU36";
    public final static  String eventIdLowerX0 = "4z13IiLXDrWpy10iFBDST";
    public final static  String eventIdLowerY = "4Ns89tZ3gOKjZA38OQn26";
    public final static  String eventIdLowerY0 = "4T2ZmIoUCTvxdfjncDSg1";
    public final static  String eventIdLowerZ = "4Ko2gceJQXw4nxC9q81Lr";
    /**
     * This is the last constant. The class keeps no collection or index of its fields, so a new
     * identifier needs only another public static final String declaration here to be reachable by
     * name, and nothing else in the class has to change.
     */
    public final static  String eventIdLowerZ0 = "4ZKJYy2aKCnD3dFfZUMOF";
}
