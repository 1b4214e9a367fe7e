/*
 * Builds complete HTML pages as strings. The pages draw bar charts with D3 and pie charts with
 * d3pie once a web view loads them. Each constructor fills one group of fields, and the matching
 * getter splices that group into fixed HTML, CSS and JavaScript text. The ten-argument constructor
 * and the width-only one feed getChartD3Code, the four-argument one feeds getPieChartD3Code, and
 * the nine-argument one feeds getMurliYogCode. Fields a constructor does not set stay null or 0,
 * so a getter called after a non-matching constructor writes the text null into the page. Nothing
 * changes the fields after construction, so repeated getter calls return the same page.
 */
package com.galtania.bktrafficcontrol;

// Class to generate D3 code
public class GetChartD3Code{

    /**
     * Sample data written as one complete JavaScript statement that declares data as 31 day
     * entries. Each entry has a letter (the x-axis category) and a frequency (the bar height).
     * Every bar-chart data field must take this exact shape, because the getters paste it directly
     * in front of code that calls data.map.
     */
    private String chartDataHuge = "var data = [{letter:'01-Jan',frequency:12},{letter:'02-Jan',frequency:10},{letter:'03-Jan',frequency:0},{letter:'04-Jan',frequency:11},{letter:'05-Jan',frequency:1},{letter:'06-Jan',frequency:2},{letter:'07-Jan',frequency:3},{letter:'08-Jan',frequency:7},{letter:'09-Jan',frequency:1},{letter:'10-Jan',frequency:1},{letter:'11-Jan',frequency:0},{letter:'12-Jan',frequency:0},{letter:'13-Jan',frequency:11},{letter:'14-Jan',frequency:12},{letter:'15-Jan',frequency:12},{letter:'16-Jan',frequency:12},{letter:'17-Jan',frequency:10},{letter:'18-Jan',frequency:9},{letter:'19-Jan',frequency:1},{letter:'20-Jan',frequency:1},{letter:'21-Jan',frequency:11},{letter:'22-Jan',frequency:10},{letter:'23-Jan',frequency:10},{letter:'24-Jan',frequency:10},{letter:'25-Jan',frequency:5},{letter:'26-Jan',frequency:6},{letter:'27-Jan',frequency:7},{letter:'28-Jan',frequency:3},{letter:'29-Jan',frequency:2},{letter:'30-Jan',frequency:1},{letter:'31-Jan',frequency:5}];";
    /**
     * Data for the three bar charts of getChartD3Code. Each must be a full statement that assigns
     * an array to data and ends with a semicolon, as chartDataHuge does. It is concatenated with
     * no separator before x.domain(...), so a missing semicolon or a different variable name
     * breaks that chart's script.
     */
    String chart1Data;
    String chart2Data;
    String chart3Data;
    /**
     * Captions for the three bar charts, placed unescaped inside a blockquote under each chart, so
     * any HTML markup in them is rendered as markup rather than shown as text.
     */
    String chart1Text;
    String chart2Text;
    String chart3Text;
    /**
     * Page width in pixels, shared by every chart on every page. Pies use it directly as
     * canvasWidth. Bar charts subtract the 20-pixel left and 5-pixel right margins inside the
     * generated JavaScript, so 360 gives a plot width of 360 - 20 - 5 = 335.
     */
    int widthToConsider;
    /**
     * Top of the y axis for each chart in getChartD3Code. Charts 1 and 2 also place three ticks at
     * 0, max/2 and max. The halving is Java integer division done before the text is built, so 15
     * yields ticks 0, 7 and 15. Chart 3 uses its value only for the domain.
     */
    int chart1MaxTick;
    int chart2MaxTick;
    int chart3MaxTick;
    /**
     * Slice lists for the three pies. Each is pasted between the square brackets of d3pie's
     * content array, so it must be zero or more comma-separated slice objects without surrounding
     * brackets.
     */
    String pieChart1Data;
    String pieChart2Data;
    String pieChart3Data;
    /**
     * Data for the four bar charts of getMurliYogCode, each in the same var data = [...];
     * statement form as chartDataHuge.
     */
    String chart_MurliYogData;
    String chart_AmritvelaData;
    String chart_MurliData;
    String chart_NumashamData;
    /**
     * Captions for those four charts, inserted unescaped into blockquotes exactly like chart1Text.
     */
    String chart_MurliYogText;
    String chart_AmritvelaText;
    String chart_MurliText;
    String chart_NumashamText;
    
    /**
     * Fills only the getChartD3Code fields. All three charts get the 31-entry sample data and a
     * placeholder caption. The three max tick fields are left at 0, so that page gets tick values
     * 0, 0 and 0 and a y domain of 0 to 0 on every chart. The pie and chart_ fields stay null.
     */
    public GetChartD3Code(int widthToConsider){
        // All three charts share the one sample string. At a width of 360, D3's rounded bands
        // split the 335-pixel plot into 31 steps of about 10 pixels, each holding a bar about 9
        // pixels wide.
        chart1Data = chartDataHuge;
        chart2Data = chartDataHuge;
        chart3Data = chartDataHuge;
        chart1Text = "Above you see Chart 1";
        chart2Text = "Above you see Chart 2";
        chart3Text = "Above you see Chart 3";
        this.widthToConsider = widthToConsider;
    }


    /**
     * Sets the inputs for getChartD3Code: data, caption and y-axis maximum for each of the three
     * bar charts, plus the width. The pie and chart_ fields stay null.
     */
    public GetChartD3Code(String chart1Data,String chart1Text,int chart1MaxTick,String chart2Data,String chart2Text,int chart2MaxTick,String chart3Data,String chart3Text,int chart3MaxTick,int widthToConsider){
        this.chart1Data = chart1Data;
        this.chart2Data = chart2Data;
        this.chart3Data = chart3Data;
        this.chart1Text = chart1Text;
        this.chart2Text = chart2Text;
        this.chart3Text = chart3Text;
        this.chart1MaxTick = chart1MaxTick;
        this.chart2MaxTick = chart2MaxTick;
        this.chart3MaxTick = chart3MaxTick;
        this.widthToConsider = widthToConsider;

    }


    /**
     * Sets the inputs for getPieChartD3Code only. The bar-chart strings stay null and their max
     * ticks stay 0.
     */
    public GetChartD3Code(String pieChart1Data,String pieChart2Data,String pieChart3Data,int widthToConsider){
        this.pieChart1Data = pieChart1Data;
        this.pieChart2Data = pieChart2Data;
        this.pieChart3Data = pieChart3Data;
        this.widthToConsider = widthToConsider;
    }


    /**
     * Sets the inputs for getMurliYogCode: the four data strings, then the four captions, in the
     * same chart order, plus the width. All eight strings share one type, so swapped arguments
     * compile without error and simply show data or captions under the wrong heading.
     */
    public GetChartD3Code(String chart_MurliYogData,String chart_AmritvelaData,String chart_MurliData,String chart_NumashamData,String chart_MurliYogText,String chart_AmritvelaText,String chart_MurliText,String chart_NumashamText,int widthToConsider){
        this.chart_MurliYogData = chart_MurliYogData;
        this.chart_AmritvelaData = chart_AmritvelaData;
        this.chart_MurliData = chart_MurliData;
        this.chart_NumashamData = chart_NumashamData;
        this.chart_MurliYogText = chart_MurliYogText;
        this.chart_AmritvelaText = chart_AmritvelaText;
        this.chart_MurliText = chart_MurliText;
        this.chart_NumashamText = chart_NumashamText;
        this.widthToConsider = widthToConsider;
    }


    /**
     * Returns one HTML page with three titled pies. The divs pieChart, pieChart1 and pieChart2
     * receive pieChart1Data, pieChart2Data and pieChart3Data in that order. The D3 and d3pie
     * scripts are loaded in the head by relative path, so they resolve against whatever base URL
     * the page is loaded with. They must be reachable there, or every inline script fails on the
     * undefined d3pie constructor.
     */
    public String getPieChartD3Code(){
        // Each of the three script blocks redeclares myLabelFormatter and pie, which var allows. A
        // block finishes drawing before the next one runs. The formatter appends ' !' to an outer
        // label only when its slice value is exactly 1, so a slice labelled X with value 1 reads
        // 'X !' while value 2 reads 'X'. Inner labels show each slice's value, and every pie is
        // 350 pixels high and widthToConsider wide.
        String pieChartCode = "<html><head><script src='d3.v3.min.js'></script><script src='d3pie.min.js'></script></head><body bgcolor='#D6EEFB' style='color:#009688;font-size:12pt'>" +
                               "<div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Traffic Control card (last 7 days)</div><br><div id='pieChart'></div><br><br>"+
                               "<div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Just a Minute card (last 7 days)</div><br><div id='pieChart1'></div><br><br>"+
                               "<div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Murli & Yog card (last 7 days)</div><br><div id='pieChart2'></div><br><br>"+
                               "<script>var myLabelFormatter = function (context) {var label = context.label;if (context.section === 'outer') {if (context.value === 1) {label = label + ' !';}}return label;};"+
                               "var pie = new d3pie('pieChart', { 'data': {'content': ["+pieChart1Data+"]},"+
                               "'size': {'canvasHeight': 350,'canvasWidth': "+widthToConsider+"},"+
                               "'labels': {formatter: myLabelFormatter,'outer': {'pieDistance': 15},'inner': {'format': 'value'},'value': {'color': '#FFFFFF','font': 'Arial','fontSize': 12}}});</script>"+
                               "<script>var myLabelFormatter = function (context) {var label = context.label;if (context.section === 'outer') {if (context.value === 1) {label = label + ' !';}}return label;};"+
                               "var pie = new d3pie('pieChart1', { 'data': {'content': ["+pieChart2Data+"]},"+
                               "'size': {'canvasHeight': 350,'canvasWidth': "+widthToConsider+"},"+
                               "'labels': {formatter: myLabelFormatter,'outer': {'pieDistance': 15},'inner': {'format': 'value'},'value': {'color': '#FFFFFF','font': 'Arial','fontSize': 12}}});</script>"+
                               "<script>var myLabelFormatter = function (context) {var label = context.label;if (context.section === 'outer') {if (context.value === 1) {label = label + ' !';}}return label;};"+
                               "var pie = new d3pie('pieChart2', { 'data': {'content': ["+pieChart3Data+"]},"+
                               "'size': {'canvasHeight': 350,'canvasWidth': "+widthToConsider+"},"+
                               "'labels': {formatter: myLabelFormatter,'outer': {'pieDistance': 15},'inner': {'format': 'value'},'value': {'color': '#FFFFFF','font': 'Arial','fontSize': 12}}});</script>"+
                               "</body></html>";
        return pieChartCode;
    }

    /**
     * Returns a page with three bar charts, each followed by a title bar and its caption, then a
     * fixed note of practice times that no field affects. The chart divs come before the scripts,
     * so #area1 to #area3 already exist when D3 selects them. The D3 library is loaded from the
     * app's android_asset file URL before the chart scripts. Chart 1 colours a bar red below 4,
     * dark red from 4 to 6 and teal above 6, so 3, 5 and 7 get the three colours in turn. Chart 2
     * uses red up to 15 and dark red up to 22. Chart 3 is all teal with D3's default ticks.
     */
    public String getChartD3Code(){
        
        // The three script blocks repeat one recipe with a different div, data statement and
        // maximum. Margins of 20, 5, 50 and 20 leave a plot height of 200 - 20 - 50 = 130. The x
        // scale gives one band per label with 10% padding, and the y scale maps 0 to the bottom
        // and the maximum to the top. D3 linear scales are not clamped by default, so a frequency
        // above the maximum draws past the plot top. A zero bar has height 0, but its value label
        // still sits 5 pixels above the axis. Each block's var declarations reuse the same global
        // names, so later blocks overwrite margin, x, y, svg and data.
        String chartCode = "<html><head><style>.bar {}"+
                            ".axis {font: 10px sans-serif;}"+
                            ".axis path, .axis line {fill: none; stroke: #000; shape-rendering: crispEdges;}"+
                           ".x.axis path {display: none;}"+
                           "</style></head><body bgcolor='#D6EEFB' style='color:#009688;font-size:12pt'>"+
                           "<div id='area1'></div><div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>How many times in a day?</div>"+
                           "<div id='area1Text' style='width:100%;text-align:justify'><blockquote>"+chart1Text+"</blockquote><hr size='4' color=teal><br><br></div>"+
                           "<div id='area2'></div><div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Total# in past 30 days?</div>"+
                           "<div id='area2Text' style='width:100%;text-align:justify'><blockquote>"+chart2Text+"</blockquote><hr size='4' color=teal><br><br></div>"+
                           "<div id='area3'></div><div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Today's progress</div>"+
                           "<div id='area3Text' style='width:100%;text-align:justify'><blockquote>"+chart3Text+"</blockquote><hr size='4' color=teal></div>"+
                           "<div style='text-align:justify;font-size: 14pt;color:#FFFFFF;background-color: #00AFF0;padding:10px'>Note: Total# of Traffic Controls in a day are <b>8</b> viz. <i>03:30, 05:45, 07:00, 10:30, 12:00, 17:30, 19:30, 21:30.</i> "+
                           "<br>And Total# of Just A Minute practices are <b>12</b> viz. <i>10:00, 11:00, 13:00, 14:00, 15:00, 16:00, 17:00, 18:00, 19:00, 20:00, 21:00, 22:00</i></div>"+
                           "<script type='text/javascript' src='file:///android_asset/d3.v3.min.js'>"+
                           "</script><script>" +
                           "var margin = {top: 20, right: 5, bottom: 50, left: 20}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;"+
                           "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);var y = d3.scale.linear().range([height, 0]);var xAxis = d3.svg.axis().scale(x).orient('bottom');"+
                           "var yAxis = d3.svg.axis().scale(y).orient('left').tickValues([0,"+(chart1MaxTick/2)+","+chart1MaxTick+"]).tickFormat(d3.format('d'));"+
                           "var svg = d3.select('#area1').append('svg').attr('width', width + margin.left + margin.right).attr('height', height + margin.top + margin.bottom).append('g').attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');"+
                           chart1Data+"x.domain(data.map(function(d) { return d.letter; }));y.domain([0, "+chart1MaxTick+"]);"+
                           "svg.append('g').attr('class', 'x axis').attr('transform', 'translate(0,' + height + ')').call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-90)');"+
                           "svg.append('g').attr('class', 'y axis').call(yAxis).append('text').attr('transform', 'rotate(-90)').attr('y', 6).attr('dy', '.71em').style('text-anchor', 'end');"+
                           "svg.selectAll('.bar').data(data).enter().append('rect').attr('fill',function(d) {if(d.frequency < 4) return '#FF0000'; if(d.frequency <= 6) return '#800000'; return 'teal';}).attr('class', 'bar').attr('x', function(d) { return x(d.letter); }).attr('width', x.rangeBand()).attr('y', function(d) { return y(d.frequency); }).attr('height', function(d) { return height - y(d.frequency); });"+
                           "svg.selectAll('text.bar').data(data).enter().append('text').attr('class', 'bar').attr('text-anchor', 'middle').style('font-size', '9px').style('fill', '#000000').attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; }).attr('y', function(d) { return y(d.frequency) - 5; }).text(function(d) { return d.frequency; });"+
                           "function type(d) {d.frequency = +d.frequency; return d;}"+
                           "</script>"+
                           "<script>" +
                           "var margin = {top: 20, right: 5, bottom: 50, left: 20}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;"+
                           "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);var y = d3.scale.linear().range([height, 0]);var xAxis = d3.svg.axis().scale(x).orient('bottom');"+
                           "var yAxis = d3.svg.axis().scale(y).orient('left').tickValues([0,"+(chart2MaxTick/2)+","+chart2MaxTick+"]).tickFormat(d3.format('d'));"+
                           "var svg = d3.select('#area2').append('svg').attr('width', width + margin.left + margin.right).attr('height', height + margin.top + margin.bottom).append('g').attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');"+
                           chart2Data+"x.domain(data.map(function(d) { return d.letter; }));y.domain([0, "+chart2MaxTick+"]);"+
                           "svg.append('g').attr('class', 'x axis').attr('transform', 'translate(0,' + height + ')').call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-90)');"+
                           "svg.append('g').attr('class', 'y axis').call(yAxis).append('text').attr('transform', 'rotate(-90)').attr('y', 6).attr('dy', '.71em').style('text-anchor', 'end');"+
                           "svg.selectAll('.bar').data(data).enter().append('rect').attr('fill',function(d) {if(d.frequency <= 15) return '#FF0000'; if(d.frequency <= 22) return '#800000'; return 'teal';}).attr('class', 'bar').attr('x', function(d) { return x(d.letter); }).attr('width', x.rangeBand()).attr('y', function(d) { return y(d.frequency); }).attr('height', function(d) { return height - y(d.frequency); });"+
                           "svg.selectAll('text.bar').data(data).enter().append('text').attr('class', 'bar').attr('text-anchor', 'middle').style('font-size', '9px').style('fill', '#000000').attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; }).attr('y', function(d) { return y(d.frequency) - 5; }).text(function(d) { return d.frequency; });"+
                           "function type(d) {d.frequency = +d.frequency; return d;}"+
                           "</script>"+
                           "<script>" +
                           "var margin = {top: 20, right: 5, bottom: 50, left: 20}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;"+
                           "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);var y = d3.scale.linear().range([height, 0]);var xAxis = d3.svg.axis().scale(x).orient('bottom');"+
                           "var yAxis = d3.svg.axis().scale(y).orient('left').tickFormat(d3.format('d'));"+
                           "var svg = d3.select('#area3').append('svg').attr('width', width + margin.left + margin.right).attr('height', height + margin.top + margin.bottom).append('g').attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');"+
                           chart3Data+"x.domain(data.map(function(d) { return d.letter; }));y.domain([0, "+chart3MaxTick+"]);"+
                           "svg.append('g').attr('class', 'x axis').attr('transform', 'translate(0,' + height + ')').call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-90)');"+
                           "svg.append('g').attr('class', 'y axis').call(yAxis).append('text').attr('transform', 'rotate(-90)').attr('y', 6).attr('dy', '.71em').style('text-anchor', 'end');"+
                           "svg.selectAll('.bar').data(data).enter().append('rect').attr('fill','teal').attr('class', 'bar').attr('x', function(d) { return x(d.letter); }).attr('width', x.rangeBand()).attr('y', function(d) { return y(d.frequency); }).attr('height', function(d) { return height - y(d.frequency); });"+
                           "svg.selectAll('text.bar').data(data).enter().append('text').attr('class', 'bar').attr('text-anchor', 'middle').style('font-size', '9px').style('fill', '#000000').attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; }).attr('y', function(d) { return y(d.frequency) - 5; }).text(function(d) { return d.frequency; });"+
                           "function type(d) {d.frequency = +d.frequency; return d;}"+
                           "</script></body></html>";
        return chartCode;
    }

    /**
     * Returns a page with four bar charts in #area1 to #area4, built like getChartD3Code but with
     * fixed y ranges instead of max tick fields. The first chart runs from 0 to 30 with ticks at
     * 0, 15 and 30. It uses the same colour thresholds as chart 2 of getChartD3Code, so a score of
     * 15 is red, 18 dark red and 23 teal. The other three run from 0 to 1 with D3's default ticks
     * and all-teal bars.
     */
    public String getMurliYogCode(){

        // A 60-pixel bottom margin here leaves a plot height of 200 - 20 - 60 = 120, giving the
        // rotated x labels more room. Only the first chart tilts its labels by -45 degrees; the
        // other three rotate them -90 as in getChartD3Code. Because the y scales are fixed and not
        // clamped, a value above 30 in the first chart or above 1 in the others is drawn past the
        // top of its plot. As before, each data field must be a complete var data statement, since
        // the four blocks overwrite the same globals in turn.
        String chartCode = "<html><head><style>.bar {}"+
                            ".axis {font: 10px sans-serif;}"+
                            ".axis path, .axis line {fill: none; stroke: #000; shape-rendering: crispEdges;}"+
                           ".x.axis path {display: none;}"+
                           "</style></head><body bgcolor='#D6EEFB' style='color:#009688;font-size:12pt'>"+
                           "<div id='area1'></div><div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Last 30 days total score</div>"+
                           "<div id='area1Text' style='width:100%;text-align:justify'><blockquote>"+chart_MurliYogText+"</blockquote><hr size='4' color=teal><br><br></div>"+
                           "<div id='area2'></div><div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Last 30 days Amritvela score</div>"+
                           "<div id='area2Text' style='width:100%;text-align:justify'><blockquote>"+chart_AmritvelaText+"</blockquote><hr size='4' color=teal><br><br></div>"+
                           "<div id='area3'></div><div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Last 30 days Murli Class score</div>"+
                           "<div id='area3Text' style='width:100%;text-align:justify'><blockquote>"+chart_MurliText+"</blockquote><hr size='4' color=teal><br><br></div>"+
                           "<div id='area4'></div><div style='text-align:center;font-size: 14pt;color:#FFFFFF;background-color: #009688;padding:10px'>Last 30 days Numasham score</div>"+
                           "<div id='area4Text' style='width:100%;text-align:justify'><blockquote>"+chart_NumashamText+"</blockquote><hr size='4' color=teal><br><br></div>"+
                           "<script type='text/javascript' src='file:///android_asset/d3.v3.min.js'>"+
                           "</script><script>" +
                           "var margin = {top: 20, right: 5, bottom: 60, left: 20}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;"+
                           "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);var y = d3.scale.linear().range([height, 0]);var xAxis = d3.svg.axis().scale(x).orient('bottom');"+
                           "var yAxis = d3.svg.axis().scale(y).orient('left').tickValues([0,15,30]).tickFormat(d3.format('d'));"+
                           "var svg = d3.select('#area1').append('svg').attr('width', width + margin.left + margin.right).attr('height', height + margin.top + margin.bottom).append('g').attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');"+
                           chart_MurliYogData+"x.domain(data.map(function(d) { return d.letter; }));y.domain([0, 30]);"+
                           "svg.append('g').attr('class', 'x axis').attr('transform', 'translate(0,' + height + ')').call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-45)');"+
                           "svg.append('g').attr('class', 'y axis').call(yAxis).append('text').attr('transform', 'rotate(-90)').attr('y', 6).attr('dy', '.71em').style('text-anchor', 'end');"+
                           "svg.selectAll('.bar').data(data).enter().append('rect').attr('fill',function(d) {if(d.frequency <= 15) return '#FF0000'; if(d.frequency <= 22) return '#800000'; return 'teal';}).attr('class', 'bar').attr('x', function(d) { return x(d.letter); }).attr('width', x.rangeBand()).attr('y', function(d) { return y(d.frequency); }).attr('height', function(d) { return height - y(d.frequency); });"+
                           "svg.selectAll('text.bar').data(data).enter().append('text').attr('class', 'bar').attr('text-anchor', 'middle').style('font-size', '9px').style('fill', '#000000').attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; }).attr('y', function(d) { return y(d.frequency) - 5; }).text(function(d) { return d.frequency; });"+
                           "function type(d) {d.frequency = +d.frequency; return d;}"+
                           "</script>"+
                           "<script>" +
                           "var margin = {top: 20, right: 5, bottom: 60, left: 20}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;"+
                           "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);var y = d3.scale.linear().range([height, 0]);var xAxis = d3.svg.axis().scale(x).orient('bottom');"+
                           "var yAxis = d3.svg.axis().scale(y).orient('left').tickFormat(d3.format('d'));"+
                           "var svg = d3.select('#area2').append('svg').attr('width', width + margin.left + margin.right).attr('height', height + margin.top + margin.bottom).append('g').attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');"+
                           chart_AmritvelaData+"x.domain(data.map(function(d) { return d.letter; }));y.domain([0, 1]);"+
                           "svg.append('g').attr('class', 'x axis').attr('transform', 'translate(0,' + height + ')').call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-90)');"+
                           "svg.append('g').attr('class', 'y axis').call(yAxis).append('text').attr('transform', 'rotate(-90)').attr('y', 6).attr('dy', '.71em').style('text-anchor', 'end');"+
                           "svg.selectAll('.bar').data(data).enter().append('rect').attr('fill','teal').attr('class', 'bar').attr('x', function(d) { return x(d.letter); }).attr('width', x.rangeBand()).attr('y', function(d) { return y(d.frequency); }).attr('height', function(d) { return height - y(d.frequency); });"+
                           "svg.selectAll('text.bar').data(data).enter().append('text').attr('class', 'bar').attr('text-anchor', 'middle').style('font-size', '9px').style('fill', '#000000').attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; }).attr('y', function(d) { return y(d.frequency) - 5; }).text(function(d) { return d.frequency; });"+
                           "function type(d) {d.frequency = +d.frequency; return d;}"+
                           "</script>"+
                           "<script>" +
                           "var margin = {top: 20, right: 5, bottom: 60, left: 20}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;"+
                           "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);var y = d3.scale.linear().range([height, 0]);var xAxis = d3.svg.axis().scale(x).orient('bottom');"+
                           "var yAxis = d3.svg.axis().scale(y).orient('left').tickFormat(d3.format('d'));"+
                           "var svg = d3.select('#area3').append('svg').attr('width', width + margin.left + margin.right).attr('height', height + margin.top + margin.bottom).append('g').attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');"+
                           chart_MurliData+"x.domain(data.map(function(d) { return d.letter; }));y.domain([0, 1]);"+
                           "svg.append('g').attr('class', 'x axis').attr('transform', 'translate(0,' + height + ')').call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-90)');"+
                           "svg.append('g').attr('class', 'y axis').call(yAxis).append('text').attr('transform', 'rotate(-90)').attr('y', 6).attr('dy', '.71em').style('text-anchor', 'end');"+
                           "svg.selectAll('.bar').data(data).enter().append('rect').attr('fill','teal').attr('class', 'bar').attr('x', function(d) { return x(d.letter); }).attr('width', x.rangeBand()).attr('y', function(d) { return y(d.frequency); }).attr('height', function(d) { return height - y(d.frequency); });"+
                           "svg.selectAll('text.bar').data(data).enter().append('text').attr('class', 'bar').attr('text-anchor', 'middle').style('font-size', '9px').style('fill', '#000000').attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; }).attr('y', function(d) { return y(d.frequency) - 5; }).text(function(d) { return d.frequency; });"+
                           "function type(d) {d.frequency = +d.frequency; return d;}"+
                           "</script>"+
                           "<script>" +
                           "var margin = {top: 20, right: 5, bottom: 60, left: 20}, width = "+widthToConsider+"- margin.left - margin.right, height = 200 - margin.top - margin.bottom;"+
                           "var x = d3.scale.ordinal().rangeRoundBands([0, width], .1);var y = d3.scale.linear().range([height, 0]);var xAxis = d3.svg.axis().scale(x).orient('bottom');"+
                           "var yAxis = d3.svg.axis().scale(y).orient('left').tickFormat(d3.format('d'));"+
                           "var svg = d3.select('#area4').append('svg').attr('width', width + margin.left + margin.right).attr('height', height + margin.top + margin.bottom).append('g').attr('transform', 'translate(' + margin.left + ',' + margin.top + ')');"+
                           chart_NumashamData+"x.domain(data.map(function(d) { return d.letter; }));y.domain([0, 1]);"+
                           "svg.append('g').attr('class', 'x axis').attr('transform', 'translate(0,' + height + ')').call(xAxis).selectAll('text').style('text-anchor', 'end').attr('dx', '-1.0em').attr('dy', '-.50em').attr('transform', 'rotate(-90)');"+
                           "svg.append('g').attr('class', 'y axis').call(yAxis).append('text').attr('transform', 'rotate(-90)').attr('y', 6).attr('dy', '.71em').style('text-anchor', 'end');"+
                           "svg.selectAll('.bar').data(data).enter().append('rect').attr('fill','teal').attr('class', 'bar').attr('x', function(d) { return x(d.letter); }).attr('width', x.rangeBand()).attr('y', function(d) { return y(d.frequency); }).attr('height', function(d) { return height - y(d.frequency); });"+
                           "svg.selectAll('text.bar').data(data).enter().append('text').attr('class', 'bar').attr('text-anchor', 'middle').style('font-size', '9px').style('fill', '#000000').attr('x', function(d) { return x(d.letter) + x.rangeBand()/2; }).attr('y', function(d) { return y(d.frequency) - 5; }).text(function(d) { return d.frequency; });"+
                           "function type(d) {d.frequency = +d.frequency; return d;}"+
                           "</script></body></html>";
        return chartCode;
    }

}
