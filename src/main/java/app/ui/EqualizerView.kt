/*
 * Shows a five-band equalizer of vertical sliders keyed by band frequency, each with a gain label.
 * Property initializers and init blocks run in declaration order: the binding is inflated, the
 * bands are mapped, the frequency labels are set, the starting gains are copied, and then the
 * slider listeners are attached. A slider move reaches the view model only after setVM. With EQ
 * enabled the gain is formatted, the labels are updated and the gain is pushed; otherwise the
 * slider is reverted. applyBandInfo sets slider gains from device band data.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.soldelor.oblalin.R
import com.soldelor.oblalin.ui.custom.VerticalSeekBar
import com.soldelor.oblalin.ui.equalizer.MusicProcessingViewModel
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.BandInfo
import databinding.EqIndicatorBinding
import device.info.StringFormatter
import util.LocaleUtils
import java.math.RoundingMode
import java.text.DecimalFormat

class EqualizerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Stays null until setVM is called; while it is null, slider moves trigger nothing else.
     */
    var viewModel: MusicProcessingViewModel? = null

    var binding = EqIndicatorBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Keys are band frequencies in Hz. applyBandInfo matches BandInfo.frequency against them, so
     * any other frequency is ignored.
     */
    val bandViews = mutableMapOf<Int, Pair<VerticalSeekBar, TextView>>().apply {
        put(150, Pair(binding.seekBar150, binding.gainText150))
        put(400, Pair(binding.seekBar400, binding.gainText400))
        put(1100, Pair(binding.seekBar1100, binding.gainText1100))
        put(3100, Pair(binding.seekBar3100, binding.gainText3100))
        put(8000, Pair(binding.seekBar8000, binding.gainText8000))
    }

    /**
     * Bands from 1100 upward use the kHz unit string, so 1100 shows as 1.1 and 8000 as 8.
     */
    init {
        binding.frequencyText150.text = StringFormatter.format(
            context.getString(R.string.audio_unit_hz),
            mapOf("frequency" to "150")
        )
        binding.frequencyText400.text = StringFormatter.format(
            context.getString(R.string.audio_unit_hz),
            mapOf("frequency" to "400")
        )
        binding.frequencyText1100.text = StringFormatter.format(
            context.getString(R.string.audio_unit_khz),
            mapOf("frequency" to "1.1")
        )
        binding.frequencyText3100.text = StringFormatter.format(
            context.getString(R.string.audio_unit_khz),
            mapOf("frequency" to "3.1")
        )
        binding.frequencyText8000.text = StringFormatter.format(
            context.getString(R.string.audio_unit_khz),
            mapOf("frequency" to "8")
        )
    }

    /**
     * Holds each band's last gain, starting from the sliders' gains at construction. It must be
     * declared after bandViews, which it reads while initializing.
     */
    val bandGains = mutableMapOf<Int, Double>().apply {
        bandViews.forEach {
            this[it.key] = it.value.first.gain
        }
    }

    init {
        bandViews.forEach { (bandNo, views) ->
            views.first.onProgressChanged = {
                val viewModel = this@EqualizerView.viewModel
                if (viewModel != null) {
                    val uiState = viewModel.uiState.value
                    // Only a present UI state with EQ enabled accepts the move; otherwise the else
                    // branch restores prevGain.
                    if (uiState != null && uiState.eqEnabled) {
                        viewModel.isLoading.value = true
                        this@EqualizerView.visibility = VISIBLE

                        // On RTL locales, localized digits and the Arabic decimal separator are converted to ASCII.
                        val numberFormatter = DecimalFormat("")
                        // CEILING with one fraction digit rounds upward, and the '+' prefix marks
                        // positive values, so a gain of 2.34 reads +2.4.
                        numberFormatter.roundingMode = RoundingMode.CEILING
                        numberFormatter.maximumFractionDigits = 1
                        numberFormatter.positivePrefix = "+"
                        val decibelStringRep = if (LocaleUtils.isRtl(context)) {
                            val originalIndicatorValue = numberFormatter.format(views.first.gain)
                            val lValue = buildString {
                                for (char in originalIndicatorValue) {
                                    if (char.isDigit()) {
                                        // getNumericValue turns a localized digit into its int
                                        // value, which append writes as an ASCII digit.
                                        append(Character.getNumericValue(char))
                                    } else if (char == 1643.toChar()) {
                                        append(".")
                                    } else {
                                        append(char)
                                    }
                                }
                            }
                            lValue
                        } else {
                            numberFormatter.format(views.first.gain)
                        }
                        // The map is updated before it is handed to the view model, so the map it
                        // receives already holds this band's new gain.
                        bandGains[bandNo] = views.first.gain
                        views.second.text = StringFormatter.format(
                            context.getString(R.string.db_value),
                            mapOf("db_value" to (decibelStringRep))
                        )
                        views.second.visibility = VISIBLE
                        viewModel.bandGains = bandGains
                        viewModel.setBandGain(bandNo, views.first.gain)

                        // The spoken value uses the raw Double, not the rounded label. The plural
                        // form is picked from the truncated gain, so 2.7 dB selects the quantity-2
                        // form.
                        views.first.contentDescription = StringFormatter.format(
                            views.first.context.getString(
                                R.string.accessibility_eq_slider_value
                            ),
                            mapOf(
                                "freq_value" to views.first.frequencyTargetValue,
                                "unit" to views.first.frequencyTargetUnit,
                                "decibels_value" to (views.first.gain.toString()),
                                "decibels_label" to views.first.context.resources.getQuantityString(
                                    R.plurals.decibel,
                                    views.first.gain.toInt()
                                )
                            )
                        )
                    } else {
                        // Eq is not enabled and slider is moved, re-init slider value.
                        views.first.gain = views.first.prevGain
                        // The restored gain is sent as well, so the view model holds prevGain
                        // rather than the rejected value.
                        viewModel.setBandGain(bandNo, views.first.gain)

                        // EQ is disabled.
                        viewModel.showCustomNotAllowed.value = true
                    }
                }
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        listOf(
            binding.seekBar150,
            binding.seekBar400,
            binding.seekBar1100,
            binding.seekBar3100,
            binding.seekBar8000
        ).forEach {
            // Each of the five sliders gets the inverse flag, so setEnabled(false) sets disabled
            // to true on all of them.
            it.disabled = !enabled
        }
    }

    fun applyBandInfo(bands: Set<BandInfo>?) {
        // A null set changes nothing. Only the slider gains are set here, not bandGains or the
        // labels.
        bands?.forEach { info ->
            if (bandViews.containsKey(info.frequency)) {
                // The containsKey check on the line above keeps this lookup from being null.
                bandViews[info.frequency]!!.first.gain = info.gain.toDouble()
            }
        }
    }

    fun setVM(musicProcessingViewModel: MusicProcessingViewModel) {
        viewModel = musicProcessingViewModel
    }
}
