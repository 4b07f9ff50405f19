-- The bundled database (assets/shxd.sqlite, made from this file by aars/aapt.sh): the tables and
-- columns that the DAOs in com.privaro.live.database read. Ids match the backend stand-in's seed.
PRAGMA user_version = 78;
CREATE TABLE Area (areaid TEXT, cityid TEXT, areaname TEXT);
INSERT INTO Area VALUES ('11','1','迎泽区'),('12','1','小店区'),('13','1','杏花岭区'),('21','2','平城区'),('22','2','云冈区');
CREATE TABLE Children (catid TEXT, catname TEXT, modid TEXT, parentid TEXT);
INSERT INTO Children VALUES ('155','招聘求职','4','155'),('161','住房出售','1','161'),('205','男士征婚','3','205'),('351','商铺租售','1','351');
CREATE TABLE BenCate (catid TEXT, catname TEXT);
INSERT INTO BenCate VALUES ('7','美食：餐馆小吃'),('8','购物：超市百货');
CREATE TABLE BenChildren (catid TEXT, catname TEXT, parentid TEXT);
INSERT INTO BenChildren VALUES ('71','面食','7'),('72','特产','7'),('81','超市','8');
CREATE TABLE BenHyCate (catid TEXT, catname TEXT);
INSERT INTO BenHyCate VALUES ('1','餐饮'),('2','零售');
CREATE TABLE ModeList (listIdentifier TEXT, name TEXT, identifier TEXT, infomodeIdentifier TEXT);
INSERT INTO ModeList VALUES ('1','户型','huxing','1');
CREATE TABLE ListItem (listId TEXT, name TEXT, identifier TEXT, parentId TEXT, infomodeId TEXT);
INSERT INTO ListItem VALUES ('1','两居室','huxing','huxing','1'),('2','三居室','huxing','huxing','1');
