/*
 * Tests, under Robolectric, how MiniAppContainerUtil picks a scroll target. The target is the
 * activity when it has the asked type, otherwise the first fragment whose Za accepts the tag;
 * through a TUNIContext the page id serves as that tag. Each Scroll accepts exactly the one tag
 * set in accepts, so each case decides which fragment matches.
 */
package com.zenlanex.smart.gzlminiapp.core.api.container

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.android.universal.base.TUNIContext
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MiniAppContainerUtilTest {
    open class Scroll : Fragment(), IUniScrollManagerSpec {
        var accepts: String? = null
        /**
         * Compares two nullable strings, so a Scroll whose accepts is never set matches only a
         * null tag.
         */
        override fun Za(tag: String?) = tag == accepts
    }

    /**
     * Still a Scroll, so a Scroll lookup could also return it; it is added after b, so b is met
     * first for tag "b".
     */
    class OtherScroll : Scroll()

    class Host : FragmentActivity()

    @Test
    fun findScrollTargetTakesTheActivityOrTheFirstAcceptingFragment() {
        val plain = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(plain, MiniAppContainerUtil.findScrollTarget<Activity>(plain, "a"))
        /**
         * A plain Activity holds no fragments and is not a Scroll, so the lookup is expected to
         * give null.
         */
        assertNull(MiniAppContainerUtil.findScrollTarget<Scroll>(plain, "a"))
        assertNull(MiniAppContainerUtil.findScrollTarget<Scroll>(null, "a"))

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val a = Scroll().apply { accepts = "a" }
        val b = Scroll().apply { accepts = "b" }
        val b2 = OtherScroll().apply { accepts = "b" }
        /**
         * The plain Fragment is added first and is not a scroll spec; the tests rely on the lookup
         * meeting the fragments in the order they are added.
         */
        host.supportFragmentManager.beginTransaction()
            .add(Fragment(), "plain").add(a, "a").add(b, "b").add(b2, "b2").commitNow()
        assertSame(b, MiniAppContainerUtil.findScrollTarget<Scroll>(host, "b"))
        assertNull(MiniAppContainerUtil.findScrollTarget<Scroll>(host, "c"))
        // The first fragment accepting "b" is not an OtherScroll; the later one is not looked at.
        assertNull(MiniAppContainerUtil.findScrollTarget<OtherScroll>(host, "b"))
    }

    @Test
    fun findScrollTargetFromContextUsesThePagesActivityAndId() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val page = Scroll().apply { accepts = "page-1" }
        host.supportFragmentManager.beginTransaction().add(page, "page").commitNow()
        assertSame(page, MiniAppContainerUtil.findScrollTargetFromContext<Scroll>(TUNIContext(host, "page-1")))
        assertNull(MiniAppContainerUtil.findScrollTargetFromContext<Scroll>(TUNIContext(host, "page-2")))
        // No fragment accepts "page-2", yet the activity itself is returned because it is asked
        // for as its own type, Host.
        assertSame(host, MiniAppContainerUtil.findScrollTargetFromContext<Host>(TUNIContext(host, "page-2")))
    }
}
