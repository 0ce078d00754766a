package gmt.proj.gw_filter.analysis.point;

/**
 * Point-in-polygon test by ray casting: x is the longitude, y the latitude.
 */
public class PointInPolygon {

	public static class Point {
		public double x;
		public double y;

		public Point(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * True when p lies inside the polygon of its first n points.
	 */
	public static boolean isInside(Point[] polygon, int n, Point p) {
		boolean inside = false;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			if ((polygon[i].y > p.y) != (polygon[j].y > p.y)
					&& p.x < (polygon[j].x - polygon[i].x) * (p.y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x) {
				inside = !inside;
			}
		}
		return inside;
	}
}
