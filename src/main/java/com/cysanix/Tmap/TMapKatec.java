/*
 * Converts WGS84 latitude and longitude into KATEC plane coordinates in two steps that share mRetX
 * and mRetY. WgsToBessel shifts the point to the Bessel datum and leaves latitude in mRetX and
 * longitude in mRetY. BesselToKaTech then reads those values and overwrites them with easting and
 * northing on a transverse Mercator grid centred at 38°N 128°E. The results stay in the public
 * fields, so an instance holds one conversion at a time.
 */
package com.cysanix.Tmap;

import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;

public class TMapKatec
{
	double PI = Math.PI;

	double a = 6377397.155; // semi-major earth axis in meters
	// bessel semi-major axis in meters
	double ee = 0.006674372231315;
	// bessel eccentricitySquared
	double false_e = 400000; // easting at false origin
	double false_n = 600000; // northing at false origin
	double false_x = 500000; // x-aris at false origin
	double false_y = 200000; // y-aris at false origin
	double en_m0 = 0.9999; // scale factor at Bessel origin
	double m0 = 1.0; // scale factor at origin
	double origin_lon = 128; // longitude of Bessel origin (Bessel origin (longitude))

	double A = 1.005037306048555;
	double B = 0.0050478492403;
	double C = 0.000010563786831;
	double D = 0.000000020633322;

	public double mRetX;
	public double mRetY;

	/**
	 * Parses "deg:min.sec" or "deg:min.sec.frac" into decimal degrees: "127:30.36" gives 127 +
	 * 30/60 + 36/3600 = 127.51, and "127:30.36.5" gives 36.5 seconds. Input without ':' or without
	 * a '.' after it throws ArrayIndexOutOfBoundsException.
	 */
	double ConvDDD2Do(String pos_data)
	{
		double ccDO;
		double ccMIN;
		double ccSEC;

		String ccList[];
		String ccLis1[];

			ccList = pos_data.split(":");
			ccDO = Double.parseDouble(ccList[0]);
			ccLis1 = ccList[1].split("\\.");
			if (ccLis1.length == 3)
			{
				ccMIN = Double.parseDouble(ccLis1[0]);
				ccSEC = Double.parseDouble(ccLis1[1] + "." + ccLis1[2]);
			}
			else
			{
				ccMIN = Double.parseDouble(ccLis1[0]);
				ccSEC = Double.parseDouble(ccLis1[1]);
			}
		return (ccDO + (ccMIN / 60.0 + ccSEC / 3600.0));
	}

	public void ConvDDD2Kal(String srcX, String srcY)
	{

		// srcX is parsed as latitude and srcY as longitude.
		double lat = Double.parseDouble(srcX);
		double lon = Double.parseDouble(srcY);

		WgsToBessel(lat, lon);

		BesselToKaTech(mRetX, mRetY);
	}

	public void ConvDDD2Kal(double lat, double lon)
	{
		WgsToBessel(lat, lon);

		BesselToKaTech(mRetX, mRetY);
	}

	double rad(double x)
	{
		return (PI * x / 180.0);
	}

	/**
	 * Meridian arc length in meters from the equator to latitude olat (in radians), computed from
	 * the series coefficients A to D.
	 */
	double fnxco(double olat)
	{
		return (a * (1.0 - ee) * (A * olat - 0.5 * B * Math.sin(2.0 * olat) + 0.25 * C * Math.sin(4.0 * olat) - (1.0 / 6.0)
				* D * Math.sin(6.0 * olat)));
	}

	void BesselToKaTech(double la, double lo)
	{
		double lat = la;
		double lon = lo;
		double origin_lat = rad(38.0);
		lon -= origin_lon;
		lon = rad(lon);
		lat = rad(lat);

		// Arc from the 38° origin parallel; e and n below are series in the longitude offset. A
		// point exactly at 38°N 128°E gives lon 0 and b 0, so mRetX is 400000 and mRetY is 600000.
		double b = fnxco(lat) - fnxco(origin_lat);

		double N = a / Math.sqrt(1.0 - ee * Math.pow(Math.sin(lat), 2.0));
		double e_prime = ee / (1.0 - ee);
		double nn = e_prime * Math.pow(Math.cos(lat), 2.0);

		double t = Math.tan(lat);

		double e = en_m0
				* (lon * N * Math.cos(lat) + (Math.pow(lon, 3.0) / 6.0) * N * Math.pow(Math.cos(lat), 3.0) * (1.0 - Math.pow(t, 2.0) + nn) + (Math.pow(lon, 5.0) / 120.0) * N
						* Math.pow(Math.cos(lat), 5.0) * (5.0 - 18.0 * Math.pow(t, 2.0) + Math.pow(t, 4.0)));

		double n = en_m0
				* (Math.pow(lon, 2.0) / 2.0 * N * Math.sin(lat) * Math.cos(lat) + b + (Math.pow(lon, 4.0) / 24.0) * N * Math.sin(lat) * Math.pow(Math.cos(lat), 3.0)
						* (5.0 - Math.pow(t, 2.0) + 9.0 * nn));

		mRetX = false_e + e;
		mRetY = false_n + n;
	}

	void WgsToBessel(double lat, double lng)
	{
		int dtx = 128;
		int dty = -481;
		int dtz = -664;
		double Bessel_a = 6377397.155;
		double wgs84_a = 6378137.0;
		double Bessel_f = 1.0 / 299.152813;
		double wgs84_f = 1.0 / 298.257223563;
		double dta = Bessel_a - wgs84_a;
		double dtf = Bessel_f - wgs84_f;

		double wgs84_e2 = (2 - wgs84_f) * wgs84_f;

		double Q = PI / 180.0 * lat;
		double L = PI / 180.0 * lng;
		double d = PI / 648000.0;
		double dtlat, dtlng;
		// Prime-vertical and meridian radii of curvature at the point, used to turn the metric
		// datum shift into angles.
		double Rn = wgs84_a / pow(1.0 - sin(Q) * sin(Q) * wgs84_e2, 0.5);
		double Rm = (1.0 - wgs84_e2) * wgs84_a / pow(1.0 - sin(Q) * sin(Q) * wgs84_e2, 1.5);
		dtlat = (dtz * cos(Q) - dtx * sin(Q) * cos(L) - dty * sin(Q) * sin(L) + (wgs84_a * dtf + wgs84_f * dta) * sin(2 * Q)) / Rm;
		dtlng = (dty * cos(L) - dtx * sin(L)) / (cos(Q) * Rn);

		// The shifts come out in radians and are converted to degrees before they are added.
		dtlat = dtlat * 180.0 / PI;
		dtlng = dtlng * 180.0 / PI;

		mRetX = lat + dtlat;
		mRetY = lng + dtlng;
	}
}
