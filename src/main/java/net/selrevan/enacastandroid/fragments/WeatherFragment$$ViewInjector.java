/*
 * Binds ten views of the weather layout to WeatherFragment fields by resource id and wires taps on
 * the current-conditions view to currentWeatherIconClicked. Each lookup fails with the quoted
 * description when its id is missing from source, so the layout must contain every one of these
 * ids. reset nulls each bound field so the fragment holds no view after its layout is gone; the
 * click listener stays set on the view itself.
 */
package net.selrevan.enacastandroid.fragments;

import android.view.View;

import butterknife.ButterKnife;

import net.selrevan.enacastandroid.R;

public class WeatherFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final net.selrevan.enacastandroid.fragments.WeatherFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weather_svg, "field 'current_weather_icon' and method 'currentWeatherIconClicked'");
    target.current_weather_icon = (android.widget.TextView) view;
    // DebouncingOnClickListener drops a tap that follows another too closely, so rapid taps may
    // raise the counter in currentWeatherIconClicked fewer times than they were made.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.currentWeatherIconClicked();
        }
      });
    // The view variable is reused from here on; the listener above stays attached to the
    // weather_svg view.
    view = finder.findRequiredView(source, R.id.weather_description, "field 'weather_description'");
    target.weather_description = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image_forecast_1, "field 'image_forecast_1'");
    target.image_forecast_1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image_forecast_2, "field 'image_forecast_2'");
    target.image_forecast_2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_forecast_1, "field 'text_forecast_1'");
    target.text_forecast_1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_forecast_2, "field 'text_forecast_2'");
    target.text_forecast_2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.min_forecast_1, "field 'min_forecast_1'");
    target.min_forecast_1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.max_forecast_1, "field 'max_forecast_1'");
    target.max_forecast_1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.min_forecast_2, "field 'min_forecast_2'");
    target.min_forecast_2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.max_forecast_2, "field 'max_forecast_2'");
    target.max_forecast_2 = (android.widget.TextView) view;
  }

  public static void reset(net.selrevan.enacastandroid.fragments.WeatherFragment target) {
    target.current_weather_icon = null;
    target.weather_description = null;
    target.image_forecast_1 = null;
    target.image_forecast_2 = null;
    target.text_forecast_1 = null;
    target.text_forecast_2 = null;
    target.min_forecast_1 = null;
    target.max_forecast_1 = null;
    target.min_forecast_2 = null;
    target.max_forecast_2 = null;
  }
}
