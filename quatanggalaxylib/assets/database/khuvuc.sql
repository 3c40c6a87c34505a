-- Provinces and districts that the region pickers list (codes of the national administrative list), names by language.
CREATE TABLE tinh_thanh_pho (ma TEXT PRIMARY KEY, ten_vi TEXT NOT NULL, ten_en TEXT NOT NULL);
CREATE TABLE quan_huyen (ma TEXT PRIMARY KEY, ma_tinh TEXT NOT NULL REFERENCES tinh_thanh_pho (ma), ten_vi TEXT NOT NULL, ten_en TEXT NOT NULL);
INSERT INTO tinh_thanh_pho VALUES ('01', 'Hà Nội', 'Ha Noi');
INSERT INTO tinh_thanh_pho VALUES ('48', 'Đà Nẵng', 'Da Nang');
INSERT INTO tinh_thanh_pho VALUES ('79', 'Hồ Chí Minh', 'Ho Chi Minh City');
INSERT INTO quan_huyen VALUES ('001', '01', 'Ba Đình', 'Ba Dinh');
INSERT INTO quan_huyen VALUES ('002', '01', 'Hoàn Kiếm', 'Hoan Kiem');
INSERT INTO quan_huyen VALUES ('005', '01', 'Cầu Giấy', 'Cau Giay');
INSERT INTO quan_huyen VALUES ('490', '48', 'Hải Châu', 'Hai Chau');
INSERT INTO quan_huyen VALUES ('492', '48', 'Sơn Trà', 'Son Tra');
INSERT INTO quan_huyen VALUES ('760', '79', 'Quận 1', 'District 1');
INSERT INTO quan_huyen VALUES ('769', '79', 'Thủ Đức', 'Thu Duc');
INSERT INTO quan_huyen VALUES ('770', '79', 'Quận 3', 'District 3');
