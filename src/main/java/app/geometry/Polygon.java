package app.geometry;

import java.util.ArrayList;

public class Polygon {

	private ArrayList vertices = new ArrayList();

	public void addVertex(float x, float y)
	{
		this.vertices.add(new Point2(x, y));
	}

	/**
	 * Even-odd ray test: this counts edges crossed to the left of the query on its horizontal
	 * line, and an odd count means inside. Vertices are joined in insertion order, with the last
	 * joined back to the first.
	 */
	public boolean contains(Point2 query)
	{
		ArrayList intersectedEdgeVertices = new ArrayList();

		// Number of sides = number of vertices.
		int numSides = this.vertices.size();

		for (int i = 0; i < numSides; ++i)
		{
			// The next vertex in the index.
			int j = ((i + 1) == numSides) ? 0 : (i + 1);

			// A point lying on any edge, horizontal ones included, is inside.
			if (onEdge((Point2) this.vertices.get(i), (Point2) this.vertices.get(j), query))
			{
				return (true);
			}

			double y1 = ((Point2) this.vertices.get(i)).y;
			double y2 = ((Point2) this.vertices.get(j)).y;

			double lower = (y1 < y2) ? y1 : y2;
			double upper = (y1 < y2) ? y2 : y1;

			// Does this edge intersect the horizontal line passing
			// through the query point?
			if (query.y > lower && query.y <= upper)
			{
				// Add both edge vertices to the list, so each intersected
				// edge is stored as a consecutive pair.
				intersectedEdgeVertices.add(this.vertices.get(i));
				intersectedEdgeVertices.add(this.vertices.get(j));
			}
		}

		int intersectionCount = 0;

		// If count is zero, then we can immediately jump to the end
		// where we check if the intersection count is even or odd.
		if (intersectedEdgeVertices.size() != 0)
		{
			// Calculate the x intersection coordinate of each edge.
			for (int i = 0; i < intersectedEdgeVertices.size() - 1; i += 2)
			{
				float dx = ((Point2) intersectedEdgeVertices.get(i)).x;
				float dy = ((Point2) intersectedEdgeVertices.get(i + 1)).x;
				float denom = ((Point2) intersectedEdgeVertices.get(i)).y;
				float dz = ((Point2) intersectedEdgeVertices.get(i + 1)).y;
				// Only edges with lower < query.y <= upper are stored, so horizontal edges never
				// get here and denom - dz is never zero. The half-open range counts a vertex
				// shared by a rising and a falling edge once.
				float m = (dx - dy) / (denom - dz);
				double val = ((Point2) intersectedEdgeVertices.get(i)).x + (query.y - ((Point2) intersectedEdgeVertices.get(i)).y) * m;

				// If the point being queried falls exactly on an
				// edge, then it is inside the polygon, so we can
				// return true.
				if (Math.abs(query.x - val) < Double.MIN_VALUE)
				{
					return (true);
				}

				if (query.x > val)
				{
					++intersectionCount;
				}
			}
		}

		// With no stored edges, the count stays 0 and the result is false.
		return ((intersectionCount % 2) != 0);
	}

	private static boolean onEdge(Point2 a, Point2 b, Point2 q)
	{
		double cross = ((double) b.x - a.x) * ((double) q.y - a.y) - ((double) b.y - a.y) * ((double) q.x - a.x);
		return cross == 0
			&& q.x >= Math.min(a.x, b.x) && q.x <= Math.max(a.x, b.x)
			&& q.y >= Math.min(a.y, b.y) && q.y <= Math.max(a.y, b.y);
	}
}
