-- Schema and seed rows of the shipped database (assets/info.db); the build runs this through sqlite3.
-- user_version matches SQLiteDBHelper.VERSION, so onUpgrade adds nothing on first start.
PRAGMA user_version = 5;

CREATE TABLE Devices (
    Device_id INTEGER PRIMARY KEY AUTOINCREMENT,
    Device_Name TEXT,
    Device_Address TEXT,
    Device_Type INTEGER
);

CREATE TABLE Records (
    Record_id INTEGER PRIMARY KEY AUTOINCREMENT,
    User_id INTEGER,
    Food_id INTEGER,
    Record_Date TEXT,
    Meals INTEGER,
    Food_MessG INTEGER,
    Food_Mess TEXT,
    Food_UNIT TEXT
);

CREATE TABLE Notes (
    Note_id INTEGER PRIMARY KEY AUTOINCREMENT,
    User_id INTEGER,
    Note_Date TEXT,
    Note_Message TEXT
);

-- Nutrients per 100 g. Zdy_* columns belong to custom foods (Zdy_Mode 1); Zdy_UserId is the owner,
-- named apart from Records.User_id because both tables are read from one joined cursor.
CREATE TABLE Foods (
    Food_Id INTEGER PRIMARY KEY AUTOINCREMENT,
    Zdy_UserId INTEGER DEFAULT 0,
    Zdy_Brand TEXT DEFAULT '',
    Zdy_FoodPhoto TEXT DEFAULT '',
    Zdy_LabelPhoto TEXT DEFAULT '',
    Zdy_Mode INTEGER DEFAULT 0,
    Dele_Mark INTEGER DEFAULT 0,
    Cag TEXT DEFAULT '',
    Code TEXT DEFAULT '',
    Food_Name TEXT DEFAULT '',
    Water REAL DEFAULT 0, Calories REAL DEFAULT 0, Protein REAL DEFAULT 0, Fats REAL DEFAULT 0,
    Carbohydrate REAL DEFAULT 0, Fiber REAL DEFAULT 0, sugars REAL DEFAULT 0,
    Calcium REAL DEFAULT 0, Iron REAL DEFAULT 0, Magnesium REAL DEFAULT 0, Phosphorus REAL DEFAULT 0,
    Potassium REAL DEFAULT 0, sodium REAL DEFAULT 0, Zinc REAL DEFAULT 0,
    VitaminC REAL DEFAULT 0, VitaminB1 REAL DEFAULT 0, VitaminB2 REAL DEFAULT 0, VitaminB3 REAL DEFAULT 0,
    VitaminB6 REAL DEFAULT 0, VitaminB9 REAL DEFAULT 0, VitaminB12 REAL DEFAULT 0, VitaminA REAL DEFAULT 0,
    VitaminAIU REAL DEFAULT 0, VitaminE REAL DEFAULT 0, VitaminD REAL DEFAULT 0, VitaminDIU REAL DEFAULT 0,
    VitaminK REAL DEFAULT 0, SaturatedFat REAL DEFAULT 0, MonounsaturatedFat REAL DEFAULT 0,
    PolyunsaturatedFat REAL DEFAULT 0, TransFat REAL DEFAULT 0, Cholesterol REAL DEFAULT 0, Caffeine REAL DEFAULT 0
);

-- A user with the body figures in both units and the daily goals (same nutrient columns as Foods).
CREATE TABLE Users (
    User_id INTEGER PRIMARY KEY AUTOINCREMENT,
    Head_Icon TEXT,
    User_Name TEXT,
    Password TEXT,
    Lock INTEGER DEFAULT 0,
    Height INTEGER, Height_Cm INTEGER, Height_Ft INTEGER, Height_In INTEGER,
    Weight_Kg INTEGER, Weight_Lb INTEGER, Weight_St INTEGER, Weight_StLb REAL,
    Sex INTEGER,
    Birthdate TEXT,
    Unit_Type INTEGER,
    Sport_Mode INTEGER,
    Water REAL DEFAULT 0, Calories REAL DEFAULT 0, Protein REAL DEFAULT 0, Fats REAL DEFAULT 0,
    Carbohydrate REAL DEFAULT 0, Fiber REAL DEFAULT 0, sugars REAL DEFAULT 0,
    Calcium REAL DEFAULT 0, Iron REAL DEFAULT 0, Magnesium REAL DEFAULT 0, Phosphorus REAL DEFAULT 0,
    Potassium REAL DEFAULT 0, sodium REAL DEFAULT 0, Zinc REAL DEFAULT 0,
    VitaminC REAL DEFAULT 0, VitaminB1 REAL DEFAULT 0, VitaminB2 REAL DEFAULT 0, VitaminB3 REAL DEFAULT 0,
    VitaminB6 REAL DEFAULT 0, VitaminB9 REAL DEFAULT 0, VitaminB12 REAL DEFAULT 0, VitaminA REAL DEFAULT 0,
    VitaminAIU REAL DEFAULT 0, VitaminE REAL DEFAULT 0, VitaminD REAL DEFAULT 0, VitaminDIU REAL DEFAULT 0,
    VitaminK REAL DEFAULT 0, SaturatedFat REAL DEFAULT 0, MonounsaturatedFat REAL DEFAULT 0,
    PolyunsaturatedFat REAL DEFAULT 0, TransFat REAL DEFAULT 0, Cholesterol REAL DEFAULT 0, Caffeine REAL DEFAULT 0
);

INSERT INTO Foods (Cag, Food_Name, Water, Calories, Protein, Fats, Carbohydrate, Fiber, sugars,
    Calcium, Iron, Potassium, sodium, VitaminA, VitaminC, SaturatedFat, Cholesterol) VALUES
('us', 'Apple, raw, with skin',            85.6,  52, 0.3,  0.2, 13.8, 2.4, 10.4,   6, 0.1, 107,   1,  3,  4.6,  0.0,   0),
('us', 'Peanut butter, smooth',             1.8, 588, 25.1, 50.4, 19.6, 6.0,  9.2,  43, 1.9, 558, 459,  0,  0.0, 10.1,   0),
('us', 'Bagel, plain',                     35.0, 257, 10.0,  1.6, 50.0, 2.1,  5.0,  92, 4.1, 105, 443,  0,  0.0,  0.2,   0),
('uk', 'Apple, eating, raw',               84.5,  51, 0.6,  0.1, 11.6, 1.8, 11.6,   4, 0.1, 100,   1,  3,  6.0,  0.0,   0),
('uk', 'Baked beans in tomato sauce',      71.5,  84, 5.2,  0.6, 15.3, 3.8,  5.0,  53, 1.4, 300, 530,  0,  0.0,  0.1,   0),
('uk', 'Cheddar cheese',                   36.0, 416, 25.4, 34.9,  0.1, 0.0,  0.1, 739, 0.3,  75, 723, 364, 0.0, 21.7, 100),
('sd', 'Knäckebröd, fullkorn',              6.0, 340, 9.5,  2.0, 64.0, 17.0, 1.6,  30, 3.0, 440, 400,  0,  0.0,  0.3,   0),
('sd', 'Lingonsylt',                       55.0, 180, 0.3,  0.3, 44.0, 2.0, 42.0,  15, 0.3,  60,   5,  2,  5.0,  0.0,   0),
('sd', 'Äpple, rått',                      85.0,  52, 0.3,  0.2, 11.0, 2.0, 10.0,   5, 0.1, 110,   1,  3,  5.0,  0.0,   0),
('dm', 'Rugbrød',                          43.0, 206, 6.0,  1.7, 37.0, 8.0,  2.5,  30, 2.5, 300, 480,  0,  0.0,  0.3,   0),
('dm', 'Æble, råt',                        85.0,  53, 0.3,  0.2, 11.5, 2.0, 10.2,   5, 0.1, 110,   1,  3,  6.0,  0.0,   0),
('dm', 'Leverpostej',                      60.0, 250, 11.0, 20.0,  7.0, 0.5,  1.0,  20, 6.0, 200, 600, 5000, 0.0, 7.0, 150),
('fr', 'Pomme, crue',                      85.4,  53, 0.3,  0.2, 11.6, 1.4,  9.4,   4, 0.1, 119,   1,  3,  4.0,  0.0,   0),
('fr', 'Baguette',                         31.0, 274, 9.1,  1.3, 56.3, 2.6,  2.9,  24, 1.2, 130, 610,  0,  0.0,  0.3,   0),
('fr', 'Camembert',                        51.8, 299, 19.8, 24.3,  0.5, 0.0,  0.5, 388, 0.3, 187, 842, 240, 0.0, 15.3, 72),
('cn', '苹果',                              85.9,  53, 0.2,  0.2, 13.7, 1.2, 10.0,   4, 0.6, 119,   1,  3,  4.0,  0.0,   0),
('cn', '米饭',                              70.9, 116, 2.6,  0.3, 25.9, 0.3,  0.0,   7, 1.3,  30,   3,  0,  0.0,  0.1,   0),
('cn', '豆腐',                              82.8,  81, 8.1,  3.7,  4.2, 0.4,  0.0, 164, 1.9, 125,   7,  0,  0.0,  0.5,   0),
('it', 'Mela, cruda',                      85.6,  52, 0.3,  0.2, 13.8, 2.4, 10.4,   6, 0.1, 107,   1,  3,  4.6,  0.0,   0),
('it', 'Spaghetti, cotti',                 62.1, 158, 5.8,  0.9, 30.9, 1.8,  0.6,   7, 1.3,  44,   1,  0,  0.0,  0.2,   0),
('it', 'Mozzarella',                       50.0, 280, 22.0, 21.0,  2.2, 0.0,  1.0, 505, 0.4,  76, 627, 170, 0.0, 13.2, 79),
('ru', 'Яблоко',                           86.3,  47, 0.4,  0.4,  9.8, 1.8,  9.0,  16, 2.2, 278,  26,  5, 10.0,  0.1,   0),
('ru', 'Гречка варёная',                   75.6,  92, 3.4,  0.6, 20.0, 2.7,  0.9,   7, 0.8, 88,    4,  0,  0.0,  0.1,   0),
('ru', 'Борщ',                             89.0,  49, 1.1,  2.2,  6.7, 1.0,  3.0,  20, 0.5, 200, 300, 10,  5.0,  0.6,   2);
