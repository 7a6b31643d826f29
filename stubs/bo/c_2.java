package bo;

/**
 * Stand-in for the chart library's highlight, under the obfuscated name the app's selection
 * callback names. The app reads nothing from it.
 */
public class c_2 {
}
