-- Source of src/main/assets/circuitwizard, the prebuilt database that DatabaseHelper copies on first run.
-- Rebuild: rm -f src/main/assets/circuitwizard && sqlite3 src/main/assets/circuitwizard < db/circuitwizard.sql
CREATE TABLE wires(AWG TEXT, Metric TEXT, circ_mils INTEGER);
CREATE TABLE abyc_table_7_ratings(AWG TEXT, metric_nomsqmm TEXT, wire_temp_rating INTEGER,
    engine_compartment INTEGER, amperage_rating REAL);
CREATE TABLE ancor_url(awg TEXT, url TEXT);
CREATE TABLE plines(_id INTEGER PRIMARY KEY, LineName TEXT, type_id INTEGER, sort_by INTEGER UNIQUE);
CREATE TABLE parts(part_no TEXT PRIMARY KEY, pline_id INTEGER, Amperage INTEGER);
CREATE TABLE aic_values(pline_id INTEGER, voltage INTEGER, AIC INTEGER);

-- Allowable amperes outside engine spaces at 60, 75, 80, 90, 105, 125 and 200 C.
CREATE TEMP TABLE sizes(AWG, Metric, circ_mils, amps);
INSERT INTO sizes VALUES
    ('18', '0.75', 1620, '[10,10,15,20,20,25,25]'), ('16', '1.5', 2580, '[15,15,20,25,25,30,35]'),
    ('14', '2.5', 4110, '[20,20,25,30,35,40,45]'), ('12', '4', 6530, '[25,25,35,40,45,50,55]'),
    ('10', '6', 10380, '[40,40,50,55,60,70,70]'), ('8', '10', 16510, '[55,65,70,70,80,90,100]'),
    ('6', '16', 26240, '[80,95,100,100,120,125,135]'), ('4', '25', 41740, '[105,125,130,135,160,170,180]'),
    ('2', '35', 66360, '[140,170,175,180,210,225,240]'), ('1', '35', 83690, '[165,195,210,210,245,265,280]'),
    ('1/0', '50', 105600, '[195,230,245,245,285,305,325]'), ('2/0', '70', 133100, '[225,265,285,285,330,355,370]'),
    ('3/0', '95', 167800, '[260,310,330,330,385,410,430]'), ('4/0', '120', 211600, '[300,360,385,385,445,475,510]');
-- Each temperature rating with its position in the lists above and its factor inside engine spaces.
CREATE TEMP TABLE temps(rating, position, engine_factor);
INSERT INTO temps VALUES (60, 0, 0.58), (75, 1, 0.75), (80, 2, 0.79), (90, 3, 0.82), (105, 4, 0.86),
    (125, 5, 0.89), (200, 6, 1.00);

INSERT INTO wires SELECT AWG, Metric, circ_mils FROM sizes;
INSERT INTO abyc_table_7_ratings
    SELECT AWG, Metric, rating, 0, json_extract(amps, '$[' || position || ']') FROM sizes, temps;
INSERT INTO abyc_table_7_ratings
    SELECT AWG, metric_nomsqmm, rating, 1, round(amperage_rating * engine_factor, 1)
    FROM abyc_table_7_ratings JOIN temps ON (wire_temp_rating = rating);
INSERT INTO ancor_url SELECT AWG, 'http://www.evnorio.com/products/marine-wire-' || replace(AWG, '/', '-') || '-awg'
    FROM sizes;

-- Product lines: type_id 1 breakers, 2 fuses; their amperages and AIC ratings (voltage, AIC).
CREATE TEMP TABLE lines(line_id, name, type_id, sort_by, amps, aic);
INSERT INTO lines VALUES
    (1, 'AGC', 2, 3, '[1,2,3,5,10,15,20,25,30]', '[[32,1000]]'),
    (2, 'MDL', 2, 2, '[1,2,5,10,15,20,25,30]', '[[32,1000]]'),
    (3, 'ATO/ATC', 2, 1, '[5,10,15,20,25,30,40]', '[[32,1000]]'),
    (4, 'MAXI', 2, 4, '[20,30,40,50,60,70,80]', '[[32,1000]]'),
    (5, 'Sea Mega', 2, 9, '[100,150,200,250,300,400,500]', '[[32,5000]]'),
    (6, 'ANL', 2, 6, '[35,50,60,80,100,150,200,250,300]', '[[32,6000]]'),
    (7, 'Class T', 2, 8, '[110,150,200,225,300,400]', '[[60,100000],[160,20000]]'),
    (8, 'Terminal', 2, 7, '[30,40,50,60,80,100,125,150,200,250,300]', '[[14,10000],[32,5000],[58,2000]]'),
    (9, 'MIDI', 2, 5, '[30,40,50,60,70,80,100,125,150,200]', '[[32,2000]]'),
    (10, 'CLB', 1, 10, '[5,10,15,20,25,30,35,40,50]', '[[14,5000],[32,3000]]'),
    (11, 'MD', 1, 11, '[15,20,25,30,40,50,60,70,80,100,120,150]', '[[32,3000]]'),
    (12, '285', 1, 12, '[25,30,40,50,60,70,80,100,120,135,150]', '[[14,5000],[48,2000]]'),
    (13, '185', 1, 13, '[25,30,35,40,50,60,70,80,100,120,135,150]', '[[14,5000],[32,3000]]'),
    (14, '187', 1, 14, '[50,60,70,80,90,100,120,135,150]', '[[14,5000],[32,3000],[48,2000]]'),
    (15, 'A-Series Toggle', 1, 15, '[5,10,15,20,25,30]', '[[32,2500]]'),
    (16, 'A-Series Rocker', 1, 16, '[5,10,15,20,25,30]', '[[32,2500]]'),
    (17, 'C-Series Single', 1, 17, '[10,15,20,25,30,40,50]', '[[32,3000],[65,1000]]'),
    (18, 'C-Series IP', 1, 18, '[10,15,20,25,30,40,50]', '[[32,3000]]'),
    (19, 'C-Series Double', 1, 19, '[10,15,20,25,30,40,50]', '[[32,3000],[65,1000]]'),
    (20, 'C-Series Rocker', 1, 20, '[5,10,15,20,25]', '[[32,2500]]');
INSERT INTO plines SELECT line_id, name, type_id, sort_by FROM lines;
INSERT INTO parts SELECT printf('CW%02d-%03d', line_id, value), line_id, value FROM lines, json_each(lines.amps);
INSERT INTO aic_values SELECT line_id, json_extract(value, '$[0]'), json_extract(value, '$[1]')
    FROM lines, json_each(lines.aic);
