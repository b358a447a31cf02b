package com.soldelor.oblalin

import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldelor.oblalin.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/** The app as it starts: OblalinApplication's Hilt component injects MainActivity, whose splash opens the terms. */
@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @Test
    fun theFirstStartOpensTheTerms() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
            scenario.onActivity { activity ->
                val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
                assertEquals(R.id.termsOfUseFragment, host.navController.currentDestination?.id)
            }
        }
    }
}
