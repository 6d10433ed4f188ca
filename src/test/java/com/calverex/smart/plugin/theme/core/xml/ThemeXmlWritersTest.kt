/*
 * Runs ColorXmlWriter and DimenXmlWriter into a temporary folder and parses the resource files
 * they write with entries. It compares the results with ThemeConfig, switching that global config
 * between light and dark modes and between landscape and portrait to read the expected values.
 */
package com.calverex.smart.plugin.theme.core.xml

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.type.TextDimenType
import com.calverex.smart.theme.config.type.ThemeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

class ThemeXmlWritersTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun entries(dir: String, name: String): Map<String, String> {
        val nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(File(tmp.root, "$dir/$name")).documentElement.childNodes
        // Only element nodes have attributes, so whitespace and comment nodes are dropped.
        // associate keeps the last value for a repeated name, so the sizes below count distinct
        // names.
        return (0 until nodes.length).map { nodes.item(it) }.filter { it.attributes != null }
            .associate { it.attributes.getNamedItem("name").nodeValue to it.textContent }
    }

    @Test
    fun writesLightAndNightColors() {
        ColorXmlWriter().writeColors(tmp.root)
        val light = entries("values", "colors.xml")
        val night = entries("values-night", "colors.xml")
        // The light file must hold 479 names in all; 209 of them contain _alpha_, and 243 end in
        // _n followed by one digit from 1 to 9.
        assertEquals(27 + 209 + 243, light.size)
        assertEquals(209, light.keys.count { it.contains("_alpha_") })
        assertEquals(243, light.keys.count { Regex(".*_n[1-9]").matches(it) })
        // The alpha_40 entry repeats the base color's last six hex digits with 66 as its alpha
        // byte; 0x66 is 102, about 40 percent of 255.
        assertEquals("#66" + light["thing_theme_color_m3"]!!.takeLast(6), light["thing_theme_color_m3_alpha_40"])
        assertEquals(light.keys, night.keys)
        // After ThemeConfig switches to dark mode, getColor must give the night file's b1 value,
        // which must differ from the light one.
        ThemeConfig.setLightMode(false)
        assertEquals(ThemeConfig.getColor(ThemeType.B1), night["thing_theme_color_b1"])
        assertNotEquals(light["thing_theme_color_b1"], night["thing_theme_color_b1"])
        // Text on a white background is black, on a black one white.
        assertEquals("#E6000000", light["thing_theme_color_b1_2_n1"])
        assertEquals("#E6FFFFFF", night["thing_theme_color_b1_n1"])
    }

    @Test
    fun writesDimensIntoSixFoldersWithLandscapeSizesInLand() {
        DimenXmlWriter().writeDimens(tmp.root)
        val size = DimenType.values().size +
            DimenType.values().count { it.name.startsWith("T") } * TextDimenType.values().size
        val dirs = listOf("values", "values-large", "values-large-land",
            "values-night", "values-large-night", "values-large-land-night")
        val dimens = dirs.associateWith { entries(it, "dimens.xml") }
        dimens.values.forEach { assertEquals(size, it.size) }
        // The landscape and portrait values of t1_line_height must differ, or the folder check
        // below could not tell which one a folder holds.
        ThemeConfig.setLandscape(true)
        val land = ThemeConfig.getDimen("t1_line_height")
        ThemeConfig.setLandscape(false)
        val portrait = ThemeConfig.getDimen("t1_line_height")
        assertNotEquals(land, portrait)
        dirs.forEach {
            // The folder name is the failure message. Folders with land in the name must hold the
            // landscape value, and the rest the portrait one.
            assertEquals(it, if (it.contains("land")) land else portrait,
                dimens.getValue(it)["thing_theme_dimen_t1_line_height"])
        }
    }
}
