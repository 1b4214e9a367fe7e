/*
 * Assembles one self-contained HTML page that shows three overlapping d3 v3 area charts under a
 * colour-keyed legend naming each series. The constructor only stores its arguments.
 * getCompareCode then splices them straight into markup and script without any escaping. Callers
 * must therefore pass label text that is valid inside HTML. They must also pass graph strings that
 * are complete JavaScript statements declaring the arrays data, data1 and data2.
 */
package com.galtania.bktrafficcontrol;

public class CompareCodeGenerator {

	// Variable Declaration(s)
	String spin1, spin2, spin3;
	/**
	 * Each is pasted in as script before the chart code runs; data is drawn red, data1 blue and
	 * data2 green, matching the legend order of spin1, spin2 and spin3.
	 */
	String graphData1, graphData2, graphData3;

	/**
	 * Outer SVG width in pixels; the plot area is this minus 35 for the left and right margins,
	 * while the height is fixed at 250 minus 70, which is 180.
	 */
	int widthToConsider;
	/**
	 * Top of the y domain shared by all three areas; it must be at least the largest y in any
	 * series, since d3 linear scales do not clamp and higher points would rise past the plot.
	 */
	int maxYAxisValue;

	// Custom Constructor
	public CompareCodeGenerator(String _spin1, String _spin2, String _spin3,
			String _graphData1, String _graphData2, String _graphData3,
			int _widthToConsider, int _maxYAxisValue) {

		spin1 = _spin1;
		spin2 = _spin2;
		spin3 = _spin3;
		graphData1 = _graphData1;
		graphData2 = _graphData2;
		graphData3 = _graphData3;

		widthToConsider = _widthToConsider;
		maxYAxisValue = _maxYAxisValue;

	}

	// Method Definition(s)
	public String getCompareCode() {

		// The x bands come from data alone, so data1 and data2 must carry the same x labels to
		// line up. The paths are fully opaque and drawn red, then blue, then green, so later
		// series hide earlier ones where they overlap. Basis interpolation smooths each outline,
		// so it need not pass through each point.
		String tempCode = "<html>"
				+ "<head>"
				+ "<script src='d3.v3.min.js' charset='utf-8'></script>"
				+ "<style type='text/css'>"
				+ ".axis path {fill: none; stroke: #600; shape-rendering: crispEdges;}"
				+ ".axis text {font-family: sans-serif; font-size: 10px;}"
				+ "</style>"
				+ "</head>"
				+ "<body bgcolor='#D6EEFB'>"
				// Comparison Table ---------------------------------------------------
				+ "<table border='0' width='90%' cellspacing=5 align=center>"
				+ "<tr>"
				+ "<td width=25px height=25px bgcolor='#FF0000'>&nbsp;</td>"
				+ "<td width=25%><font face='Tahoma' color='#FF0000'>"
				+ spin1
				+ "</font></td>"
				+ "<td width=25px height=25px bgcolor='#0000FF'>&nbsp;</td>"
				+ "<td width=25%><font face='Tahoma' color='#0000FF'>"
				+ spin2
				+ "</font></td>"
				+ "<td width=25px height=25px bgcolor='#008000'>&nbsp;</td>"
				+ "<td width=25%><font face='Tahoma' color='#008000'>"
				+ spin3 + "</font></td>" + "</tr>" + "</table><br>"
				// Table Ends -------------------------------------------------------------
				+ "<svg id='area'></svg>" + "<script>"
				// Attributing Values ---------------------------------------------------
				+ graphData1
				+ graphData2
				+ graphData3
				+ "var margin = {top: 20, right: 5, bottom: 50, left: 30}, "
				+ "width = " + widthToConsider
				+ "- margin.left - margin.right, "
				+ "height = 250 - margin.top - margin.bottom;"
				+ "var x = d3.scale.ordinal()"
				+ ".rangeRoundBands([0, width], 0.1)"
				+ ".domain(data.map(function(d) { return d.x; }));"
				+ "var y = d3.scale.linear()"
				+ ".range([height,0])"
				+ ".domain([0, "
				+ maxYAxisValue
				+ "]);"
				+ "var xAxis = d3.svg.axis()"
				+ ".scale(x)"
				+ ".orient('bottom');"
				+ "var yAxis = d3.svg.axis()"
				+ ".scale(y)"
				+ ".orient('left')"
				+ ".tickFormat(d3.format('d'));"
				+ "var area = d3.svg.area()"
				+ ".interpolate('basis')"
				+ ".x(function(d) { return x(d.x); })"
				+ ".y0(height)"
				+ ".y1(function(d) { return y(d.y); });"
				+ "var svg = d3.select('svg#area')"
				+ ".attr('width', width + margin.left + margin.right)"
				+ ".attr('height', height + margin.top + margin.bottom)"
				+ ".append('g')"
				+ ".attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');"
				+ "svg.append('g')"
				+ ".attr('class', 'x axis')"
				+ ".attr('transform', 'translate(0,' + height + ')')"
				+ ".call(xAxis)"
				+ ".selectAll('text')"
				+ ".style('text-anchor', 'end')"
				+ ".attr('dx', '-1.0em')"
				+ ".attr('dy', '-.50em')"
				+ ".attr('transform', 'rotate(-90)')" + ".attr('y', -5);"
				+ "svg.append('g')"
				+ ".attr('class', 'y axis')"
				+ ".call(yAxis);"
				+ "svg.append('path')"
				+ ".datum(data)"
				+ ".attr('class', 'area')"
				+ ".attr('stroke', 'red')"
				+ ".attr('stroke-width', 1)"
				+ ".attr('fill', 'rgba(255,0,0,1.0)')"
				+ ".attr('d', area);"
				+ "svg.append('path')"
				+ ".datum(data1)"
				+ ".attr('class', 'area')"
				+ ".attr('stroke', 'blue')"
				+ ".attr('stroke-width', 1)"
				+ ".attr('fill', 'rgba(0,0,255,1.0)')"
				+ ".attr('d', area);"
				+ "svg.append('path')"
				+ ".datum(data2)"
				+ ".attr('class', 'area')"
				+ ".attr('stroke', 'green')"
				+ ".attr('stroke-width', 1)"
				+ ".attr('fill', 'rgba(0,128,0,1.0)')"
				+ ".attr('d', area);"
				+ "</script>" +
				// Graph Drawn -------------------------------------------------
				"</body></html>";

		return tempCode;

	}

}
