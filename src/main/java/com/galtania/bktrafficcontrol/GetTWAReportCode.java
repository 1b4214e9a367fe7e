/*
 * Builds one HTML page, as a string, that draws two bar charts with d3 and puts a heading and a
 * text block under each chart. The constructor only stores the six inputs. getTWAReportCode then
 * joins the style sheet, the two chart containers, the text sections and two inline scripts,
 * splicing the stored strings in unchanged. Each chart's data string is pasted into its script as
 * JavaScript, so the page works only if that string declares the data the script reads. d3 is
 * loaded from the Android asset folder, so the page is meant for a web view that has that asset.
 */
package com.galtania.bktrafficcontrol;

public class GetTWAReportCode {

    /**
     * Raw JavaScript pasted into the first and second chart scripts. Each must declare a variable
     * named data that holds objects with letter and frequency fields, because the later script
     * lines read d.letter and d.frequency.
     */
    String chart1Data;
    String chart2Data;
    /**
     * Inserted unescaped inside a blockquote below each chart, so any markup in them is rendered
     * as HTML.
     */
    String chart1Text;
    String chart2Text;
    /**
     * Total SVG width in pixels for both charts. The left and right margins take 35 of it, so 360
     * leaves a 325-pixel plot.
     */
    int widthToConsider;
    /**
     * Placed into both section headings.
     */
    String identifier;

    public GetTWAReportCode(String chart1Data, String chart2Data, String chart1Text, String chart2Text, int widthToConsider, String identifier) {
        this.chart1Data = chart1Data;
        this.chart2Data = chart2Data;
        this.chart1Text = chart1Text;
        this.chart2Text = chart2Text;
        this.widthToConsider = widthToConsider;
        this.identifier = identifier;
    }

    /**
     * Returns the whole page. Each call rebuilds it from the fields, and nothing is cached.
     */
    public String getTWAReportCode() {
        String chartCode = "<html>";
        chartCode += "<head>";
        chartCode += "<style>";
        chartCode += ".bar {}";
        chartCode += ".axis {font: 10px sans-serif;}";
        chartCode += ".axis path, .axis line {fill: none; stroke: #000; shape-rendering: crispEdges;}";
        chartCode += ".x.axis path {display: none;}";
        chartCode += "</style>";
        chartCode += "</head>";

        chartCode += "<body bgcolor='#D6EEFB' style='color:#009688;font-size:12pt'>";

        // Empty container that the first script finds by id and fills with its SVG.
        chartCode += "<div id='area1'></div>";

        chartCode += "<br>";

        chartCode += "<div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Hourly marks for my "+identifier+"</div>";

        chartCode += "<div id='area1Text' style='width:100%;text-align:justify'><blockquote>"+chart1Text+"</blockquote>";
        chartCode += "<hr size='4' color=teal><br></div>";

        chartCode += "<div id='area2'></div>";

        chartCode += "<div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>My "+identifier+" scores of past 30 days</div>";

        chartCode += "<div id='area2Text' style='width:100%;text-align:justify'><blockquote>"+chart2Text+"</blockquote>";
        chartCode += "<hr size='4' color=teal><br><br></div>";

        // The library tag comes after both chart divs and before the inline scripts, so d3 is
        // loaded and the target divs exist when each script runs.
        chartCode += "<script type='text/javascript' src='file:///android_asset/d3.v3.min.js'></script>";
        chartCode += "<script>";
        // Plot height is 200 minus the 20 and 50 margins, which is 130 pixels. The large bottom
        // margin leaves room for the rotated x labels.
        chartCode += "var margin = {top: 20, right: 5, bottom: 50, left: 30}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;";
        chartCode += "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);";
        chartCode += "var y = d3.scale.linear().range([height, 0]);";
        chartCode += "var xAxis = d3.svg.axis().scale(x).orient('bottom');";
        // These fixed ticks match the fixed domain set below, so the axis always spans -100 to 100
        // whatever the data holds.
        chartCode += "var yAxis = d3.svg.axis().scale(y).orient('left').tickValues([-100,-60,-20,0,20,60,100]).tickFormat(d3.format('d'));";
        chartCode += "var svg = d3.select('#area1').append('svg')";
        chartCode += ".attr('width', width + margin.left + margin.right)";
        chartCode += ".attr('height', height + margin.top + margin.bottom)";
        chartCode += ".append('g')";
        chartCode += ".attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');";
        chartCode += chart1Data;
        // One band per letter, in data order. The y scale does not clamp, so values outside -100
        // to 100 are drawn past the plot edges.
        chartCode += "x.domain(data.map(function(d) { return d.letter; }));";
        chartCode += "y.domain([-100,100]);";

        chartCode += "svg.append('g')";
        chartCode += ".attr('class', 'x axis')";
        chartCode += ".attr('transform', 'translate(0,' + height + ')')";
        // Labels are shifted and turned 45 degrees so neighbouring names do not overlap.
        chartCode += ".call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-45)');";
        chartCode += "svg.append('g').attr('class', 'y axis')";
        chartCode += ".call(yAxis)";
        chartCode += ".append('text')";
        chartCode += ".attr('transform', 'rotate(-90)')";
        chartCode += ".attr('y', 6)";
        chartCode += ".attr('dy', '.71em')";
        chartCode += ".style('text-anchor', 'end');";

        chartCode += "svg.selectAll('.bar')";
        chartCode += ".data(data)";
        chartCode += ".enter().append('rect')";
        // The colour comes from the first threshold the value meets. For example, -30 fails the
        // -60 test and passes the -20 test, giving #FF6600, while 80 passes no test and gets teal.
        chartCode += ".attr('fill',function(d) {if(d.frequency <= -60) return '#FF0000'; if(d.frequency <= -20) return '#FF6600'; if(d.frequency <= 0) return '#FF00FF';if(d.frequency <= 20) return '#CC66FF';if(d.frequency <= 60) return '#00FF99'; return 'teal';})";
        chartCode += ".attr('class', 'bar')";
        chartCode += ".attr('x', function(d) { return x(d.letter); })";
        chartCode += ".attr('width', x.rangeBand())";
        chartCode += ".attr('y', function(d) { return y(d.frequency); })";
        // Each bar runs from y(value) down to the plot bottom, not to the zero line. With the
        // 130-pixel height, 60 maps to y=26 and gives a bar 104 high, while -60 maps to y=104 and
        // gives a bar 26 high.
        chartCode += ".attr('height', function(d) { return height - y(d.frequency); });";

        chartCode += "svg.selectAll('text.bar')";
        chartCode += ".data(data)";
        chartCode += ".enter().append('text')";
        chartCode += ".attr('class', 'bar')";
        chartCode += ".attr('text-anchor', 'middle')";
        chartCode += ".style('font-size', '9px')";
        chartCode += ".style('fill', '#000000')";
        chartCode += ".attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; })";
        // The value label sits 5 pixels above the top of its bar, centred in the band.
        chartCode += ".attr('y', function(d) { return y(d.frequency) - 5; })";
        chartCode += ".text(function(d) { return d.frequency; });";

        chartCode += "function type(d) {d.frequency = +d.frequency; return d;}";
        chartCode += "</script>";

        chartCode += "<script>";
        // The second chart repeats the first chart's setup under the same global names. This
        // reassigns variables the first script no longer needs once it has finished drawing.
        chartCode += "var margin = {top: 20, right: 5, bottom: 50, left: 30}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;";
        chartCode += "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);";
        chartCode += "var y = d3.scale.linear().range([height, 0]);";
        chartCode += "var xAxis = d3.svg.axis().scale(x).orient('bottom');";
        // There are no fixed tick values here, so d3 picks the ticks for the -1300 to 1300 domain.
        chartCode += "var yAxis = d3.svg.axis().scale(y).orient('left').tickFormat(d3.format('d'));";
        chartCode += "var svg = d3.select('#area2').append('svg')";
        chartCode += ".attr('width', width + margin.left + margin.right)";
        chartCode += ".attr('height', height + margin.top + margin.bottom)";
        chartCode += ".append('g')";
        chartCode += ".attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');";
        // This string must again declare data, which replaces the first chart's data global.
        chartCode += chart2Data;
        chartCode += "x.domain(data.map(function(d) { return d.letter; }));";
        chartCode += "y.domain([-1300,1300]);";

        chartCode += "svg.append('g')";
        chartCode += ".attr('class', 'x axis')";
        chartCode += ".attr('transform', 'translate(0,' + height + ')')";
        // Labels are turned a full 90 degrees, which fits more bands along the axis.
        chartCode += ".call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-90)');";
        chartCode += "svg.append('g').attr('class', 'y axis')";
        chartCode += ".call(yAxis)";
        chartCode += ".append('text')";
        chartCode += ".attr('transform', 'rotate(-90)')";
        chartCode += ".attr('y', 6)";
        chartCode += ".attr('dy', '.71em')";
        chartCode += ".style('text-anchor', 'end');";

        chartCode += "svg.selectAll('.bar')";
        chartCode += ".data(data)";
        chartCode += ".enter().append('rect')";
        // Same colour scheme as the first chart, with the thresholds scaled to the larger range.
        // For example, 700 fails every test up to 500, passes the 1000 test and gets #00FF99.
        chartCode += ".attr('fill',function(d) {if(d.frequency <= -1000) return '#FF0000'; if(d.frequency <= -500) return '#FF6600'; if(d.frequency <= 0) return '#FF00FF';if(d.frequency <= 500) return '#CC66FF';if(d.frequency <= 1000) return '#00FF99'; return 'teal';})";
        chartCode += ".attr('class', 'bar')";
        chartCode += ".attr('x', function(d) { return x(d.letter); })";
        chartCode += ".attr('width', x.rangeBand())";
        chartCode += ".attr('y', function(d) { return y(d.frequency); })";
        chartCode += ".attr('height', function(d) { return height - y(d.frequency); });";

        chartCode += "svg.selectAll('text.bar')";
        chartCode += ".data(data)";
        chartCode += ".enter().append('text')";
        chartCode += ".attr('class', 'bar')";
        chartCode += ".attr('text-anchor', 'middle')";
        chartCode += ".style('font-size', '9px')";
        chartCode += ".style('fill', '#000000')";
        chartCode += ".attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; })";
        chartCode += ".attr('y', function(d) { return y(d.frequency) - 5; })";
        chartCode += ".text(function(d) { return d.frequency; });";

        chartCode += "function type(d) {d.frequency = +d.frequency; return d;}";
        chartCode += "</script>";

        chartCode += "</body></html>";
        return chartCode;
    }
}
