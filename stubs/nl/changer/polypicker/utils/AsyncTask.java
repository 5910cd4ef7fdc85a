/* Stand-in for the poly-picker library's AsyncTask backport: the app uses it as android.os.AsyncTask. */
package nl.changer.polypicker.utils;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
